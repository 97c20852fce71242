package app.chat.ui;

/**
 * Preference fragment loading one fixed resource into the given root key.
 */
public class MessageDialogFragment extends s0.t_2 {

    @Override
    public final void V(String rootKey) {
        X(2132148237, rootKey);
    }
}
