package com.obvirix.app.modules.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.ChatMessageReceiveEvent;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.explore.ExploreFragment;
import com.obvirix.app.modules.friends.FriendsActivity;
import com.obvirix.app.modules.messaging.MessagesFragment;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.modules.notifications.NotificationsActivity;
import com.obvirix.app.modules.profile.ProfileFragment;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.NonSwipeableViewPager;
import com.obvirix.app.views.NotificationBubble;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MainActivity extends BaseActivity implements MainMVP.RequiredViewOps,
    TabLayout.OnTabSelectedListener, MessagesFragment.FragmentInteractionCallback {

  private final String TAG = getClass().getSimpleName();

  @BindView(R.id.tabs)
  TabLayout tabs;

  @BindView(R.id.pager)
  NonSwipeableViewPager pager;

  private MainMVP.ProvidedPresenterOps mPresenter;
  private int[] iconsOff = {
      R.drawable.icon_explore_off, R.drawable.icon_messages_off, R.drawable.icon_profile_off
  };

  private int[] iconsOn = {
      R.drawable.icon_explore_on, R.drawable.icon_messages_on, R.drawable.icon_profile_on
  };


  private SharedPreferenceHelper sharedPreferenceHelper;
  private NotificationBubble newMessageCountBubble;
  private int indexOfTabToSelect = -1;
  private long idOfMessageThreadToOpen = -1;
  private int newMessageCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    handleIntent(getIntent());

    getBus().register(this);

    setupMVP();
    setupViews();
    /*FIREBASE LOGGING*/
    Bundle bundle =
        new LoggingEvent().setupFirebaseEvent(getAppContext().getString(R.string.app_opened), TAG);
    Event.AppOpen appOpenEvent = new Event.AppOpen(bundle);
    new SurgeAnalyticsFirebase().logEvent(appOpenEvent);
    sharedPreferenceHelper = new SharedPreferenceHelper(this);

    setNewMessageCount(sharedPreferenceHelper.getNewMessageCount());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent != null) {
      TinyLogger.Log("Intent is not null");

      if (intent.hasExtra("action")) {
        String action = intent.getStringExtra("action");

        switch (action) {
          case "venue":
            sendToNotificationsWithVenueExtra(intent);
            break;
          case "itinerary":
            sendToNotificationsWithItineraryExtra(intent);
            break;
          case "pending_friends":
            sendToNotificationsWithFriendRequestExtra(intent);
            break;
          case "friends":
            sendToFriendList();
            break;
          case "safety_alert":
            sendToFriendList(intent);
            break;
          case "message":
            sendToMessages(intent);
            break;
        }
      }

      // For deep-linking
      Uri data = intent.getData();
      if (data != null) {
        String venueId = data.getQueryParameter("id");
        if (venueId != null) {
          sendToVenueDetailScreen(venueId);
        }
      }
    }
  }

  private void sendToVenueDetailScreen(String venueId) {
    Intent intent = new Intent(this, VenueProfileActivity.class);
    intent.putExtra("venue_id", venueId);
    startActivity(intent);
  }

  private void sendToNotificationsWithVenueExtra(Intent intent) {
    Intent i = new Intent(this, NotificationsActivity.class);

    String venueId = intent.getStringExtra("id");
    i.putExtra("venue_id", venueId);

    startActivity(i);
  }

  private void sendToNotificationsWithItineraryExtra(Intent intent) {
    Intent i = new Intent(this, NotificationsActivity.class);
    String itineraryId = intent.getStringExtra("id");
    i.putExtra("itinerary_id_extra", itineraryId);
    startActivity(i);
  }

  private void sendToNotificationsWithFriendRequestExtra(Intent intent) {
    Intent i = new Intent(this, NotificationsActivity.class);

    String id = intent.getStringExtra("id");
    i.putExtra("friend_request_id_extra", id);
    startActivity(i);
  }

  private void sendToFriendList() {
    selectTab(2);
    startActivity(new Intent(this, FriendsActivity.class));
  }

  private void sendToFriendList(Intent intent) {
    selectTab(2);

    Intent i = new Intent(this, FriendsActivity.class);
    i.putExtra("friend_id_extra", Integer.parseInt(intent.getStringExtra("id")));
    startActivity(i);
  }

  private void sendToMessages(Intent intent) {
    /*
     * We need to pass this info to Messages Fragment and allow it to open the thread
     * This is done in two parts:
     * 1) Select the tab, or set its index in 'indexOfTabToSelect' if the pager is not
     * ready yet. This will be used in setupViews to select the tab
     * 2) Set the id of Message Thread to open (which is passed in the notification).
     * This will be used in onThreadListUpdated, called back by the Messages Fragment, to open
     * the thread once we have the fragment loaded.
     */

    selectTab(1);

    Bundle extras = intent.getExtras();
    idOfMessageThreadToOpen = Long.parseLong(extras.getString("id", "-1"));
  }

  /* If the pager is not ready yet, the index will be used later in setupViews */
  private void selectTab(int pos) {
    if (pager != null) {
      pager.setCurrentItem(pos, false);
    } else {
      indexOfTabToSelect = pos;
    }
  }

  /**
   * Instantiate and setup the MainModel, which is used by the PRESENTER to perform operations
   * on the MODEL.
   */
  private void setupMVP() {
    MainPresenter presenter = new MainPresenter(this);
    MainModel model = new MainModel(presenter);
    presenter.setModel(model);
    mPresenter = presenter;
  }

  private void setupViews() {
    ButterKnife.bind(this);

    CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager(), this);
    pager.setAdapter(adapter);

    if (tabs != null) {
      tabs.setupWithViewPager(pager);
      setupCustomTabViews();
      mPresenter.initialiseView();
      tabs.addOnTabSelectedListener(this);
    }

    if (indexOfTabToSelect >= 0) {
      pager.setCurrentItem(indexOfTabToSelect, false);
      indexOfTabToSelect = -1;
    }
  }

  private void setupCustomTabViews() {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      TabLayout.Tab tab = tabs.getTabAt(i);
      tab.setCustomView(R.layout.custom_tab_layout);
      TextView textView = tab.getCustomView().findViewById(R.id.text);
      textView.setText(tab.getText());
    }

    newMessageCountBubble = tabs.getTabAt(1)
        .getCustomView()
        .findViewById(R.id.bubble);
  }

  @Override
  public Context getAppContext() {
    return this.getApplicationContext();
  }

  @Override
  public RoarApplication getRoarApplication() {
    return (RoarApplication) this.getApplication();
  }

  @Override
  public Bus getBus() {
    return this.getRoarApplication().getBus();
  }

  @Override
  public RoarApi getApi() {
    return this.getRoarApplication().getApi();
  }

  @Override
  public int getCurrentTabPosition() {
    return tabs.getSelectedTabPosition();
  }

  @Override
  public void setTabIcons(int activeTab) {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      TabLayout.Tab tab = tabs.getTabAt(i);
      if (tab != null) {
        ImageView imageView = tab.getCustomView().findViewById(R.id.image);
        if (i == activeTab) {
          imageView.setImageResource(iconsOn[i]);
        } else {
          imageView.setImageResource(iconsOff[i]);
        }
      }
    }
  }

  @Override
  public Context getActivityContext() {
    return this;
  }

  @Override
  public void clearNewMessageCount() {
    setNewMessageCount(0);
  }

  private void setNewMessageCount(int value) {
    newMessageCount = value;
    if (newMessageCountBubble != null) {
      newMessageCountBubble.setNumberOfNotifications(newMessageCount);
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    mPresenter.tabSelected(tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    mPresenter.tabUnselected(tab);
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    mPresenter.tabReselected(tab);
  }

  @Override
  public void setCurrentFragment(int tabPos) {
    pager.setCurrentItem(tabPos);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mPresenter.onResume();
  }

  @Override
  protected void onDestroy() {
    sharedPreferenceHelper.saveNewMessageCount(newMessageCount);

    super.onDestroy();
    mPresenter.onDestroy(isChangingConfigurations());
  }

  @Subscribe
  public void handleUnauthorized(UnauthorizedEvent event) {
    logout(false);
  }

  @Subscribe
  public void onChatMessageNotificationReceived(ChatMessageReceiveEvent event) {
    if (tabs.getSelectedTabPosition() != 1) {
      incrementNewMessageCount();
    }
  }

  private void incrementNewMessageCount() {

    setNewMessageCount(newMessageCount + 1);
  }

  @Override
  public void onThreadListUpdated(List<ChatThread> threads) {
    /* WE WANT TO OPEN A PARTICULAR CHAT THREAD WHEN WE OPEN THE APP FROM A NOTIFICATION */

    if (idOfMessageThreadToOpen >= 0) {
      for (ChatThread thread : threads) {
        if (thread.getId() == idOfMessageThreadToOpen) {
          Intent intent = new Intent(this, MessageThreadActivity.class);
          intent.putExtra("roar_messaging_selected_thread_intent_extra", thread);
          startActivity(intent);
          break;
        }
      }

      idOfMessageThreadToOpen = -1;
    }
  }

  private class CustomAdapter extends FragmentPagerAdapter {
    private String fragments[] = { "Explore", "Messages", "Profile" };
    private ExploreFragment explore = new ExploreFragment();
    private MessagesFragment messages = new MessagesFragment();
    private ProfileFragment profile = new ProfileFragment();

    public CustomAdapter(FragmentManager fm, Context context) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      switch (i) {
        case 0:
          return explore;
        case 1:
          return messages;
        case 2:
          return profile;
      }

      return null;
    }

    @Override
    public int getCount() {
      return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return fragments[position];
    }
  }
}
