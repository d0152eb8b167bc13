// Stand-in for the BeiZi ad SDK, which can't be had here: only the members this app calls.
// An obfuscated internal that the plug-in names directly; its fields it reaches by name only.
package com.beizi.fusion.update;

public class b {
}
