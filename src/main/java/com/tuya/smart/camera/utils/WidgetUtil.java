package com.tuya.smart.camera.utils;

import com.tuya.smart.camera.R;

import java.util.Arrays;
import java.util.List;

/**
 * The camera screens' action-sheet menus, as string resource ids in their order.
 */
public class WidgetUtil {

    /**
     * One person's menu: 0 edit the records, 1 rename, 2 delete the person.
     */
    public static List<Integer> getCameraFaceRecognitionMenu() {
        // Callers pick actions by position in this list, so reordering it changes what each choice
        // does.
        return Arrays.asList(R.string.ipc_ai_fr_list_person_edit_record,
                R.string.ipc_ai_fr_list_person_rename,
                R.string.ipc_ai_fr_list_person_delete_confirm);
    }
}
