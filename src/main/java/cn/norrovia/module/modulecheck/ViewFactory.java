package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Plain views for the debug panels: black text on a white ground.
 */
public class ViewFactory {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    public static int dp2px(Activity activity, float dp) {
        // Rounds to the nearest pixel. At density 2.75, 8 dp is 22.0 + 0.5, which gives 22 px, and
        // 10 dp is 27.5 + 0.5, which gives 28 px. For negative dp the cast truncates toward zero,
        // so -1 dp at density 1 gives 0.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ScrollView createScrollView(Activity activity) {
        ScrollView view = new ScrollView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(MATCH, MATCH));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * A vertical layout filling the screen, for a panel without a scroll view. It takes the taps on
     * its area, so nothing beneath the panel is reached.
     */
    public static LinearLayout createRootLayout(Activity activity) {
        LinearLayout layout = createLinearLayout(activity, MATCH, MATCH);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        return layout;
    }

    /**
     * A vertical layout of this size.
     */
    public static LinearLayout createLinearLayout(Activity activity, int width, int height) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Plain ViewGroup params carry no weight or margins.
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return layout;
    }

    /**
     * A vertical layout as wide as its parent, for the content of a scroll view.
     */
    public static LinearLayout createContainer(Activity activity) {
        return createLinearLayout(activity, MATCH, WRAP);
    }

    /**
     * A horizontal row as wide as its parent.
     */
    public static LinearLayout createRow(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Children are centred vertically, so a short label lines up with a taller button or
        // field.
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(MATCH, WRAP));
        return row;
    }

    public static Button createSizedButton(Activity activity, String text, int width, int height, float weight) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        // Weight only shares out spare space along a LinearLayout's orientation. Elsewhere it has
        // no effect.
        button.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return button;
    }

    public static Button createButton(Activity activity, String text, int width, float weight) {
        // The height wraps the text, so only the width and weight come from the caller.
        return createSizedButton(activity, text, width, WRAP, weight);
    }

    public static Button createButton(Activity activity, String text) {
        // Weight 0 means the button keeps its own width and takes no spare room.
        return createButton(activity, text, WRAP, 0);
    }

    public static TextView createTextView(Activity activity, String text, int width, int height, float weight) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return view;
    }

    public static TextView createLabel(Activity activity, String text) {
        TextView label = createTextView(activity, text, WRAP, WRAP, 0);
        // 8 dp of padding on each side, for example 22 px at density 2.75.
        label.setPadding(dp2px(activity, 8), 0, dp2px(activity, 8), 0);
        return label;
    }

    public static EditText createEditText(Activity activity, String hint, float weight) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setTextColor(Color.BLACK);
        // With a width of 0, the field's width comes only from its share of the row's spare space.
        // A weight of 0 would leave it with no width at all.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, weight));
        return editText;
    }

    /**
     * If singleLine is false, the field may wrap onto several lines.
     */
    public static EditText createEditText(Activity activity, String hint, int weight, boolean singleLine) {
        EditText editText = createEditText(activity, hint, weight);
        editText.setSingleLine(singleLine);
        return editText;
    }

    public static EditText createEditText(Activity activity, String hint) {
        // Weight 1, so two such fields in a row split the spare width evenly, as in the cop panel.
        return createEditText(activity, hint, 1f);
    }

    public static Spinner createSpinner(Activity activity, String[] items) {
        Spinner spinner = new Spinner(activity);
        // No dropdown resource is set, so the open list uses the item layout for its rows too.
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items));
        // Width 0 with weight 1 only takes effect inside a horizontal LinearLayout.
        spinner.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, 1));
        return spinner;
    }

    /**
     * A labelled switch: first the row to add, second the switch.
     */
    public static Pair<View, Switch> createSwitchRow(Activity activity, String text, float weight) {
        LinearLayout row = new LinearLayout(activity);
        // Orientation is left at the LinearLayout default, horizontal, so the label and the switch
        // sit side by side.
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0, so the row needs a horizontal LinearLayout parent and a weight above 0 to show
        // at all.
        row.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, weight));
        Switch switchView = new Switch(activity);
        row.addView(createLabel(activity, text));
        row.addView(switchView);
        return new Pair<View, Switch>(row, switchView);
    }

    /**
     * Empty space taking what is left of a row.
     */
    public static View createSpace(Activity activity) {
        View space = new View(activity);
        // Width 0 with weight 1: next to one weight-1 field, the space and the field each take
        // half of the spare width.
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
        return space;
    }

    public static View createDivider(Activity activity) {
        View divider = new View(activity);
        divider.setBackgroundColor(Color.GRAY);
        // 1 px wide, not 1 dp, so the line looks thinner on denser screens. Its height matches the
        // row's.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, MATCH));
        return divider;
    }
}
