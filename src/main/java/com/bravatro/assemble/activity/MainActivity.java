package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.nearby.NearbyFragment;
import app.person.PersonFragment;
import app.recommend.RecommendFragment;
import app.service.AppServiceLocator;
import chat.ChatUpListener;

/**
 * The home screen, and the app's launcher: logged out, it opens login instead. Its tabs are the
 * home pages, each with its menu from the server's client config; the message tab is the chat mode.
 */
public class MainActivity extends BaseActivity implements ChatUpListener {

    public static final int TAB_MESSAGE = 2;

    public static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_nearby, R.id.tab_message, R.id.tab_mine};

    public int currentTab = -1;

    /**
     * The server's main menus, one for each tab in order; empty until the client config comes.
     */
    public List<TabMenu> menus = new ArrayList<>();

    /**
     * The tabs' pages once made; a page stays, hidden, while another tab shows, so its answers
     * still find it and it keeps its data.
     */
    public Fragment[] tabs = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RuntimeData.getInstance().isLogin) {
            AppServiceLocator.interactionBase().openLogin();
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        AppServiceLocator.getPaymentApi().getClientConfig(new RequestDataCallback<ClientConfigP>() {
            @Override
            public void dataCallback(ClientConfigP config) {
                if (config != null && config.getMain_menus() != null) {
                    menus = config.getMain_menus();
                }
                if (config != null) {
                    AppServiceLocator.interactionBase().setExtra("auth_version", config);
                }
                selectTab(0);
            }
        });
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            if (tab != null) {
                transaction.hide(tab);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            transaction.add(R.id.fl_content, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commitNow();
    }

    /**
     * The page of a tab.
     */
    public Fragment createTab(int index) {
        TabMenu menu = index < menus.size() ? menus.get(index) : null;
        if (index == 0) {
            return new RecommendFragment(menu, null, this);
        } else if (index == 1) {
            return new NearbyFragment(menu, null, this);
        } else if (index == 3) {
            return new PersonFragment();
        }
        TabFragment fragment = new TabFragment();
        fragment.title = ((TextView) findViewById(TAB_IDS[index])).getText();
        return fragment;
    }

    /**
     * A chat-up on a home list reached the server; its greeting waits in the chat list.
     */
    @Override
    public void onChatUp(User user) {
    }

    public boolean isChatMode() {
        return currentTab == TAB_MESSAGE;
    }

    /**
     * A tab page that shows its title.
     */
    public static class TabFragment extends Fragment {
        public CharSequence title;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = (TextView) inflater.inflate(R.layout.fragment_tab, container, false);
            textView.setText(title);
            return textView;
        }
    }
}
