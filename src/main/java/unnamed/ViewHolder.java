package unnamed;

import android.view.View;

/**
 * Finds the views of a dialog's content.
 */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View findView(int id) {
        // Searches this content's view tree. Returns null when no view has the id.
        return convertView.findViewById(id);
    }
}
