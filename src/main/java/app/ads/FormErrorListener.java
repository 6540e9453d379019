package app.ads;

/**
 * Passes every form result, including null, on to formListener unchanged.
 */
public final class FormErrorListener implements v6.a_2 {
    public final b3.d_2 formListener;

    public FormErrorListener(b3.d_2 formListener) {
        this.formListener = formListener;
    }

    @Override // v6.a_2
    public final void a(a2.a_2 formError) {
        this.formListener.f(formError);
    }
}
