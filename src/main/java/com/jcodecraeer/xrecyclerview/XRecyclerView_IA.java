/*
 * Declares an empty abstract class that has no fields, constructors or methods.
 */
package com.jcodecraeer.xrecyclerview;

public abstract class XRecyclerView_IA {
}
