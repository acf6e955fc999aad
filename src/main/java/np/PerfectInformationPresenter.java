/*
 * Holds the profile being filled in and saves it in two possible steps: uploadAvatar first turns
 * the avatar's local path into a URL off the main thread, then updateUserInfo sends the fields.
 * The user field is shared by both steps and is replaced by the server's copy once the save
 * succeeds; that copy also becomes the runtime user. setUser must be called before any of these
 * methods, since each one reads user without a null check. The view is told of progress and
 * errors, and goToNextPage is called only after a successful save.
 */
package np;

import com.bravatro.assemble.activity.MainActivity;
import android.app.Activity;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.Util;
import com.bratetra.perfectinformation.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * The complete-profile page's presenter: the new account's nickname, age, avatar and invitation
 * code, saved on the server.
 */
public class PerfectInformationPresenter extends BasePresenter2 {

    public final PerfectInformationView view;
    public User user;
    public List<String> ages;
    /**
     * The picked age's index in ages, -1 before a pick.
     */
    public int ageSelectIndex = -1;

    public PerfectInformationPresenter(PerfectInformationView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getAges() {
        return ages;
    }

    public void setAges(List<String> ages) {
        this.ages = ages;
    }

    public int getAgeSelectIndex() {
        return ageSelectIndex;
    }

    public void setAgeSelectIndex(int ageSelectIndex) {
        this.ageSelectIndex = ageSelectIndex;
    }

    /**
     * Offers another nickname from the app's list.
     */
    public void changeAnotherNickname() {
        String[] nicknames = RuntimeData.getInstance().getContext().getResources().getStringArray(R.array.array_nicknames);
        // The index comes from Util.getRandomInt with 0 and the array length as bounds. The same
        // name goes to both the user and the view, so what is saved matches what is shown.
        String nickname = nicknames[Util.getRandomInt(0, nicknames.length)];
        user.setNickname(nickname);
        view.setNicknameText(nickname);
    }

    /**
     * Uploads the avatar (a local file), then saves the profile with its URL.
     */
    public void uploadAvatar() {
        // Until the upload succeeds, avatar_url holds the local file path. It is read here, before
        // the background work starts.
        final String path = user.getAvatar_url();
        view.showProgress();
        // uploadSync blocks, so it runs on the background executor. Its result is passed back to
        // the main executor because the view is touched there.
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String url = HTTPCaller.Instance().uploadSync(path, "avatar");
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        // A null URL means the upload failed. The profile is then not saved, and
                        // the local path stays in place for a retry.
                        if (url == null) {
                            view.showToast("头像上传失败，请重试");
                            return;
                        }
                        // The path is replaced by the URL only on success, so updateUserInfo sends
                        // the uploaded address and not the local file.
                        user.setAvatar_url(url);
                        updateUserInfo();
                    }
                });
            }
        });
    }

    /**
     * Saves nickname, age, and the avatar URL and invitation code where set.
     */
    public void updateUserInfo() {
        Map<String, String> fields = new HashMap<>();
        fields.put("nickname", user.getNickname());
        fields.put("age", user.getAge());
        // Nickname and age are always put in the map, even when null. The avatar URL and
        // invitation code are added only when they are non-empty.
        if (user.getAvatar_url() != null && !user.getAvatar_url().isEmpty()) {
            fields.put("avatar_url", user.getAvatar_url());
        }
        if (user.getInvitation_code() != null && !user.getInvitation_code().isEmpty()) {
            fields.put("invitation_code", user.getInvitation_code());
        }
        AppServiceLocator.getUserApi().updateUserFields(fields, new RequestDataCallback<User>(false, true, this) {
            @Override
            public void dataCallback(User result) {
                // Stops here when checkCallbackData rejects the result, and again below when the
                // server reports an error, which is shown as a toast.
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // The current sid is copied onto the returned user before that user replaces both
                // the local user and the runtime user, so the session id carries over.
                result.setSid(user.getSid());
                user = result;
                RuntimeData.getInstance().setUser(result);
                view.goToNextPage();
            }
        });
    }

    /**
     * The page after login: the home screen.
     */
    public Class<? extends Activity> getNextPage() {
        return MainActivity.class;
    }
}
