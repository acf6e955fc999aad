// Stand-in for the QQ open SDK's UiError (called je.ej_2 in the app).
package je;

public class ej_2 {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public ej_2(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
