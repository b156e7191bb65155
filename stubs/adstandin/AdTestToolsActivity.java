/*
 * Shared part of the stand-ins for the ad networks' debug tools (GroMore's mediation test tool,
 * TopOn's debugger UI), not any vendor's code: a plain page naming the tool it stands for.
 */
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdTestToolsActivity extends Activity {

    public static final String EXTRA_TOOL = "tool";

    /** Opens the page for the named tool. */
    public static void open(Context context, String tool) {
        Intent intent = new Intent(context, AdTestToolsActivity.class).putExtra(EXTRA_TOOL, tool);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18f);
        text.setText(getIntent().getStringExtra(EXTRA_TOOL) + "\n(stand-in: no ad network here)");
        setContentView(text);
    }
}
