/*
 * Callback for drag progress, taking an int and two floats, plus release.
 */
package listener;

public interface DragListener {

    void onDragChange(int i, float f, float f2);

    void onRelease();

}
