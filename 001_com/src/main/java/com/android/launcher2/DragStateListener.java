package com.android.launcher2;

interface DragStateListener {
    public abstract void onDragStart(DragSource drag, DragObject info);
    public abstract void onDragEnd();
}
