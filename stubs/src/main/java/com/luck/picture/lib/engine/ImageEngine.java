// Stand-in for PictureSelector 2.x, which can't be had here: only the members this app calls.
// The stand-in shows no thumbnails itself, so it asks nothing of the engine.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
