/*
 * Keeps the profile editor's rows, the pending changes and their saving. refresh sends two
 * separate requests: one replaces the choice options, the other stores the user and rebuilds the
 * rows in place, each text row overlaid with any pending change, then tells the view. Edits gather
 * in changedValues, from picked pictures or from the view through getChangedValues. submitChanges
 * sends them all, and only a successful save clears them and closes the editor. The adapter reads
 * the same items list, so a rebuild shows once the view refreshes it.
 */
package gh;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import callback.AudioCallback;
import download.DownloadCallback;
import impl.InteractionBase;
import ui.BaseView;

/**
 * The profile editor: the user's rows, the changes made (key to new value) and saving them.
 */
public class EditInfoPresenter extends BasePresenter2 {
    /**
     * Receives the row clicks, pickers, progress and the close-with-result calls.
     */
    public EditInfoView view;
    /**
     * Null until a user reply passes both checks; getUserInfo falls back to getCurrentUser until
     * then.
     */
    public User user;
    /**
     * Cleared and refilled in place on each load, so the adapter keeps reading the same list
     * object.
     */
    public List<EditInfoB> items = new ArrayList<>();
    /**
     * Pending edits by key; a failed save keeps them, so a reload still shows them through
     * changed().
     */
    public Map<String, String> changedValues = new HashMap<>();
    /**
     * The row last asked for through getItem, or null if that index was out of range.
     */
    public EditInfoB selectedItem;
    /**
     * Empty until an options reply arrives, so getOptions gives null for every key before then.
     */
    public Map<String, List<String>> options = new HashMap<>();
    public final Cache cache = new Cache();

    /**
     * What the editor keeps for the pages it opens: the router's data.
     */
    public class Cache {
        /**
         * With keep false the entry is removed as it is read, so a second read of that key gives
         * null.
         */
        public Object get(String key, boolean keep) {
            return keep ? getDataStore().getDataCache().get(key) : getDataStore().getDataCache().remove(key);
        }

        public void put(String key, Object value) {
            getDataStore().getDataCache().put(key, value);
        }
    }

    public EditInfoPresenter(EditInfoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The router, which opens the editing pages.
     */
    public InteractionBase navigator() {
        return getDataStore();
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * Loads the user (and the options of the choice rows), then lists its rows.
     */
    public void refresh() {
        // A null, failed or option-less reply leaves the previous options map in place.
        AppServiceLocator.getUserApi().getUserOptions("edit_info", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP loaded) {
                if (loaded != null && loaded.isErrorNone() && loaded.getOptions() != null) {
                    options = loaded.getOptions();
                }
            }
        });
        AppServiceLocator.getUserApi().getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User loaded) {
                // A reply that fails either check leaves the user and the rows unchanged and skips
                // onInfoLoaded.
                if (!checkCallbackData(loaded, true) || !loaded.isErrorNone()) {
                    return;
                }
                user = loaded;
                // Clearing first stops repeated refreshes from stacking up copies of the rows.
                items.clear();
                // Type 5 is the row the adapter draws as a picture, with this content as the
                // image's URL.
                items.add(new EditInfoB("avatar_url", "头像", changed("avatar_url", user.getAvatar_url()), 5));
                items.add(new EditInfoB("albums", "相册", "", 8));
                // Example: a duration of 12 shows as 12"; 0 or less shows nothing. This row
                // ignores pending changes.
                items.add(new EditInfoB("audio", "语音签名", user.getAudio_duration() > 0 ? user.getAudio_duration() + "\"" : "", 2));
                // Example: a pending nickname "A" and a server nickname "B" give a row showing
                // "A".
                items.add(new EditInfoB("nickname", "昵称", changed("nickname", user.getNickname()), 3));
                items.add(new EditInfoB("monologue", "个性签名", changed("monologue", user.getMonologue()), 3));
                items.add(new EditInfoB("occupation", "职业", changed("occupation", user.getOccupation()), 3));
                items.add(new EditInfoB("hometown", "家乡", changed("hometown", user.getHometown()), 3));
                items.add(new EditInfoB("education", "学历", changed("education", user.getEducation()), 3));
                view.onInfoLoaded();
            }
        });
    }

    /**
     * A changed value not saved yet wins over the user's.
     */
    public String changed(String key, String value) {
        // containsKey rather than a null test, so a key mapped to null still wins and gives null.
        return changedValues.containsKey(key) ? changedValues.get(key) : value;
    }

    public List<EditInfoB> getItems() {
        return items;
    }

    public EditInfoB getItem(int index) {
        // An out-of-range index also clears the earlier selection, because selectedItem is
        // overwritten with null.
        selectedItem = index < 0 || index >= items.size() ? null : items.get(index);
        return selectedItem;
    }

    public EditInfoB getSelectedItem() {
        return selectedItem;
    }

    public List<String> getOptions(String key) {
        return options.get(key);
    }

    public Map<String, String> getChangedValues() {
        return changedValues;
    }

    public User getUserInfo() {
        // Before the first load this is the logged-in user, not the fetched profile.
        return user != null ? user : getCurrentUser();
    }

    public User getUser() {
        return getUserInfo();
    }

    public CoverVideo getCoverVideoInfo() {
        return new CoverVideo();
    }

    public int getScrollPosition() {
        return 0;
    }

    public boolean isModified() {
        // True as soon as any key is present, even when the new value equals the old one.
        return !changedValues.isEmpty();
    }

    /**
     * Whether a new hometown was picked.
     */
    public boolean isHometownChanged() {
        // These keys come in from outside through getChangedValues; nothing here writes them.
        return changedValues.containsKey("province_name") || changedValues.containsKey("city_name");
    }

    public void handleHometown(int index, EditInfoB item) {
        view.showAddressPicker(index, item);
    }

    /**
     * Uploads a picked picture; its served URL is kept as the change of key.
     */
    public void uploadPicture(final String key, String path) {
        view.showProgress();
        // Uploads the one path under "avatar" and stores the returned URL under whatever key was
        // given; the rows are not rebuilt here.
        uploadFiles(Arrays.asList(path), "avatar", new DownloadCallback() {
            @Override
            public void onComplete(String url, AudioCallback data) {
                view.hideProgress();
                changedValues.put(key, url);
            }
        });
    }

    /**
     * Saves the changes (a new hometown as "province city"), then closes.
     */
    public void submitChanges() {
        // If a new province or city was picked, the hometown row's shown text is what gets saved
        // as "hometown".
        for (EditInfoB item : items) {
            if (item.isHomeTown() && isHometownChanged()) {
                changedValues.put("hometown", item.getContent());
            }
        }
        // The whole map is sent, even when it is empty.
        AppServiceLocator.getUserApi().updateProfile(changedValues, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.hideProgress();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                // On a server error the changes stay, so a later submit sends them again.
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // Copies a saved nickname into the shared runtime user, which this screen's own
                // rows do not read.
                if (changedValues.containsKey("nickname")) {
                    RuntimeData.getInstance().getUser().setNickname(changedValues.get("nickname"));
                }
                // Cleared before closing, so isModified is false once the editor exits.
                changedValues.clear();
                exitEdit();
            }
        });
    }

    /**
     * Closes the editor with a result.
     */
    public void exitEdit() {
        view.hideProgress();
        view.onSetResult();
    }
}
