/*
 * Stand-in for FreeDrawView's (com.rm:freedrawview, not served) PathRedoUndoCountChangeListener:
 * told how many strokes can be undone and redone after each change.
 */
package com.rm.freedrawview;

public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
