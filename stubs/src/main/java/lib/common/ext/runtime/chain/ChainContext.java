// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.runtime.chain;

// what one task of a chain hands to the next
public class ChainContext {
}
