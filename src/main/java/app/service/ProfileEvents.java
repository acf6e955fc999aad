/*
 * Declares the callbacks that a screen implements to hear profile and UI events. Most take no
 * arguments and stand for a click. Others carry a value such as a User, a UserForm, a GroupChat, a
 * string or an int. None has a default body, so a concrete implementer must provide every method,
 * even the ones a screen does not use.
 */
package app.service;

import com.app.model.form.VideoForm;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;

import event.AlbumPreviewEvent;

public interface ProfileEvents {

    void onUnlockClick();

    /**
     * onExtraChanged has this same (recordType, dynamicId) signature. Passing the two strings in
     * the wrong order compiles without complaint.
     */
    void onGuideResult(String recordType, String dynamicId);

    void onCancelClick();

    void onChangeHobby(String tipMsg);

    /**
     * onHeightChanged takes an int in the same way. onProjectSelected, onPictureSelected and
     * onZoneSelected take a parameter of the same name as a String.
     */
    void onCountChanged(int comboBoxDefaultIndex);

    void onHeightChanged(int comboBoxDefaultIndex);

    void onMessageSent();

    void onNextClick();

    void onRealPersonAuth(RealPersonAuth realPersonAuth);

    void onAvatarClick();

    void onMainClick();

    void onInfoClick();

    void onSelectUser(User user);

    void onVerifyCode(String tag);

    void onRoomSelected(GroupChat room);

    void onIndexSelected(int validPageIndex);

    void onAlbumPreview(AlbumPreviewEvent event);

    void onGiftClick();

    void onQueryChanged(String query);

    void onWaitClick();

    void onInputChanged(String tipMsg);

    /**
     * onModeChanged also takes an int holdPosition, but adds a string after it.
     */
    void onHeaderChanged(int holdPosition);

    void onEditFinished(User user);

    void onDataChanged();

    void onIconClick();

    void onApplyClick();

    void onOtherClick();

    void onTopicClick();

    /**
     * Here the index arrives as a String, unlike the int passed to onCountChanged and
     * onHeightChanged.
     */
    void onProjectSelected(String comboBoxDefaultIndex);

    void onPictureSelected(String comboBoxDefaultIndex);

    void onInvite();

    void onHeartReply(ReplyMessage message);

    void onVideoFormChanged(VideoForm videoForm);

    void onListScroll();

    void onKnowClick();

    void onExchangeClick(String giftRewardItemName);

    void onAlbumClick();

    void onRequestClick();

    void onWrapClick();

    void onToggleClick();

    void onWithUser(UserTa userTargetFamilyInfo);

    void onGenderClick();

    void onSaveClick();

    void onAgeClick();

    void onWithdrawClick(String extra);

    void onExtraChanged(String recordType, String dynamicId);

    void onYesClick();

    void onZoneSelected(String comboBoxDefaultIndex);

    void onOwnerClick();

    void onHighlight(String message);

    void onItemClick();

    /**
     * onSubmitForm takes the same UserForm type, so both the keep and the submit paths receive the
     * full form object.
     */
    void onKeepForm(UserForm userForm);

    void onSubmitForm(UserForm userForm);

    void onDetailClick();

    void onQrCodeClick();

    void onHeadClick();

    void onMuteClick();

    void onDialogConfirm(String tipMsg);

    void onModeChanged(int holdPosition, String gsonNode);

    void onLevelChanged(String recordType);

    void onBindWechat();

    void onKeyPressed(int keyCode);

    void onPauseClick();

    void onOptionSelected(String option);

    void onJoinClick();

    void onUrlClick();

    void onMoreClick();

    void onDeleteClick();

    void onCityClick();

    void onVoiceClick();

    void onUpdateClick();

    void onOpenPage(String phoneNumber);

    void onIntroClick();

    void onHangupClick();

    void onPlayClick();

    void onAccountChanged(String tipMsg);

    void onKickClick();

    void onFilterClick();

    void onPhoneChanged(String gsonNode);

    void onOpenClick();

    void onGoToTop();

    void onUploadClick();

    void onUserClick();

}
