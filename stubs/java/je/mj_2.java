// Stand-in for the QQ open SDK's IUiListener (called je.mj_2 in the app).
package je;

public interface mj_2 {
    /**
     * onComplete(response).
     */
    void mj(Object response);

    /**
     * onError(uiError).
     */
    void md(ej_2 uiError);

    void onCancel();
}
