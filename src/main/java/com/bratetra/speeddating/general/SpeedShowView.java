/*
 * Renders a speed-dating panel with video and audio tab toggles, a start button, HTML-formatted
 * text and a looping barrage of users who are matching, and reports taps to a SpeedActionCallBack.
 * The constructor inflates the layout and wires clicks, and showInfo fills the text and, when it
 * is given a preview list, builds the barrage. The type field is shared state: it starts as
 * "video", the tab clicks and setType change it, and both callback methods receive it. The barrage
 * turns each User into a CallWindow by appending a fixed suffix to the nickname, and a tap removes
 * that suffix again to rebuild a User.
 */
package com.bratetra.speeddating.general;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listadapter.BaseRecyclerAdapter;
import listadapter.OnItemClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.CallWindow;
import com.app.model.protocol.bean.User;
import com.bimoliao.speeddating.R;
import com.bravatro.barrage.ui.BarrageView;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import speedadapter.CallWindowAdapter;

public class SpeedShowView extends RelativeLayout{
    public TextView contentText;

    public AnsenTextView videoText;

    public AnsenTextView audioText;

    public AnsenTextView speedText;

    public BarrageView barrageView;

    public BarrageView.Options options;

    public CallWindowAdapter adapter;

    /**
     * Tab clicks only ever write "video" or "audio" here, but setType can store any string; the
     * value is read when the callback fires.
     */
    public String type="video";

    /*接口回调*/
    public SpeedActionCallBack callBack;

    public SpeedShowView(Context context) {
        // Delegates so that both constructors inflate the layout and bind the clicks.
        this(context, null);

    }


    public SpeedShowView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initViews(context);
    }





    public final void initViews(Context context) {
        // Because attachToRoot is true, the returned view is this layout itself, so lookups on
        // view and on this find the same children.
        View view= LayoutInflater.from(context).inflate(R.layout.layout_speed_show,this,true);
        videoText=view.findViewById(R.id.tv_video);
        audioText=view.findViewById(R.id.tv_audio);
        speedText=view.findViewById(R.id.tv_speed);
        contentText=view.findViewById(R.id.tv_content);
        barrageView=findViewById(R.id.barrage_view);
        // Must run after the lookups above, because it dereferences the three tab views.
        bindClicks();
    }

    /**
     * A null or empty content or title leaves the current text as it is rather than clearing it,
     * and a null preview list leaves the barrage untouched.
     */
    public void showInfo(String content, String title, List<User> previews) {
        if(!TextUtils.isEmpty(content)) {
            contentText.setText(Html.fromHtml(content));
        }

        if(!TextUtils.isEmpty(title)) {
            speedText.setText(Html.fromHtml(title));
        }

        if(previews==null){
            return;
        }
        showBarrage(previews);
    }

    /**
     * Each call builds new options and a new adapter and replaces the previous adapter on the
     * barrage.
     */
    public final void showBarrage(List<User> previewList) {
        options=new BarrageView.Options()
                .setGravity(7)
                .setInterval(600L)
                .setSpeed(200,5)
                .setModel(1)
                .setRepeat(-1)
                .setClick(true);
        barrageView.setOptions(options);
        // The tap does nothing while no callback is set. Otherwise it rebuilds a User by copying
        // the id and avatar and stripping the suffix appended below from the content; for example,
        // the content "Amy" plus the suffix gives back the nickname "Amy".
        adapter=new CallWindowAdapter(new OnItemClickListener<CallWindow>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder<CallWindow> holder, CallWindow data) {
                if(callBack==null){
                    return;
                }
                User user=new User();
                user.setId(data.getId());
                user.setNickname(data.getContent().replace(" 正在匹配，戳我聊聊吧~",""));

                user.setAvatar_url(data.getAvatarUrl());
                // type is read at tap time, so it reflects the tab selected then, not the tab
                // selected when the barrage was built.
                callBack.onCallWindowClick(user,type);
            }
        },getContext());
        barrageView.setAdapter(adapter);
        List<CallWindow> callWindowList=new ArrayList<>();
        // Expects a non-null list; showInfo checks for null before calling this.
        for(int i=0;i<previewList.size();i++){
            CallWindow callWindow=
                    new CallWindow(
                            previewList.get(i).getId(),
                            previewList.get(i).getNickname()+" 正在匹配，戳我聊聊吧~",
                            previewList.get(i).getAvatar_url());
            callWindowList.add(callWindow);

        }
        // With an empty preview list the new adapter is attached but gets no data.
        if(callWindowList.isEmpty()){
            return;
        }
        if(adapter!=null){
            adapter.setData(callWindowList);
        }

    }
    public void bindClicks() {
        videoText.setOnClickListener(clickListener);
        audioText.setOnClickListener(clickListener);
        speedText.setOnClickListener(clickListener);
    }

    /**
     * Tapping the tab that is already selected returns early, and tapping the other tab updates
     * type and the highlight. The start button passes the current type to the callback without
     * changing it.
     */
    public OnViewClickListener clickListener =new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId()==R.id.tv_speed){
                if(callBack!=null){
                    callBack.onSpeedClick(type);
                }
            }else if(v.getId()==R.id.tv_video){
                if(TextUtils.equals(type,"video")){
                    return;
                }
                type="video";
                selectTab(true);
            }else if(v.getId()==R.id.tv_audio){
                if(TextUtils.equals(type,"audio")){
                    return;
                }
                type="audio";
                selectTab(false);
            }

        }
    };

    public String getType(){
        return type;
    }

    /**
     * Any value other than "audio", including null, highlights the video tab, but the value is
     * stored exactly as given.
     */
    public void setType(String type){
        if(TextUtils.equals(type,"audio")){
            selectTab(false);
        }else{
            selectTab(true);
        }
        this.type=type;

    }

    public void setCallBack(SpeedActionCallBack callBack){
        this.callBack=callBack;
    }


    /**
     * true highlights video and false highlights audio, so exactly one of the two tabs is selected
     * after each call.
     */
    public void selectTab(boolean left){
        videoText.setSelected(left);
        audioText.setSelected(!left);
    }

    public interface SpeedActionCallBack {

        void onSpeedClick(String type);

        void onCallWindowClick(User user,String type);
    }

}
