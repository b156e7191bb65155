/*
 * Holds seven int constants under layout names for the face aging and analysis screens, a cover
 * loader and two confirm dialogs.
 */
package com.cs.bd.camera.oldFace;

public final class R$layout {
    public static final int activity_face_aging = 2131427374;
    public static final int activity_face_analyze = 2131427375;
    public static final int activity_face_young_analyze = 2131427376;
    public static final int activity_young_aging = 2131427381;
    public static final int cover_loading = 2131427500;
    public static final int dialog_common_confirm = 2131427520;
    public static final int dialog_no_face_confirm = 2131427524;
}
