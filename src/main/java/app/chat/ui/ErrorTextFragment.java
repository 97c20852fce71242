package app.chat.ui;

/**
 * V always shows the error text with one fixed resource id.
 */
public class ErrorTextFragment extends s0.t_2 {

	@Override
	public final void V(String errorText) {
		X(2132148228, errorText);
	}
}
