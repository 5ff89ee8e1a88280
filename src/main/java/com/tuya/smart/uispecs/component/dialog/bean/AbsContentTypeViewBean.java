package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A dialog page's value: first is the value the page opened with, position the page index, and
 * the current object the changed value (null while unchanged).
 */
public abstract class AbsContentTypeViewBean {
    /**
     * Picks compare against this to decide whether the page changed.
     */
    private int first;
    /**
     * buildPage sets this to the page index. The confirm map uses it as the key.
     */
    private int position;
    /**
     * Confirm reports only pages where this is non-null.
     */
    private Object currentObject;

    public int getFirst() { return first; }
    public void setFirst(int first) { this.first = first; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public Object getCurrentObject() { return currentObject; }
    public void setCurrentObject(Object currentObject) { this.currentObject = currentObject; }
}
