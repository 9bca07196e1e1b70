// Stand-in for the SimpleHUD library (an outside loading indicator): a small dialog with a
// picture and a message, shown by showLoadingMessage and closed by dismiss.
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleHUD {

	private static Dialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new Dialog(context, R.style.SimpleHUD);
		dialog.setContentView(R.layout.simplehud);
		((ImageView) dialog.findViewById(R.id.simplehud_image)).setImageResource(R.drawable.simplehud_spinner);
		((TextView) dialog.findViewById(R.id.simplehud_message)).setText(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
