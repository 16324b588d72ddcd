/*
 * Wires the app's object graph. The Builder collects a RetrofitModule and a SessionHolderModule,
 * and the constructor runs initialize once to chain providers and members injectors into fields.
 * SessionHolder, OkHttpClient, Retrofit and EndPoints are wrapped in DoubleCheck, so each is
 * created at most once per component. Presenter providers are plain factories, so each get builds
 * a new presenter. Each inject method hands its target to the matching injector that was built in
 * advance. Injectors and factories keep the provider references passed to them when they are
 * created, so initialize must set a provider before anything that depends on it.
 */
package com.obdezo.tv.injection.component;

import com.obdezo.tv.MainActivity;
import com.obdezo.tv.MainActivity_MembersInjector;
import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.festival.EventDetailFragment;
import com.obdezo.tv.festival.EventDetailFragment_MembersInjector;
import com.obdezo.tv.festival.FestivalDetailFragment;
import com.obdezo.tv.festival.FestivalDetailFragment_MembersInjector;
import com.obdezo.tv.fragment.AvailableOnFragment;
import com.obdezo.tv.fragment.AvailableOnFragment_MembersInjector;
import com.obdezo.tv.fragment.AvailableOnPresenter;
import com.obdezo.tv.fragment.AvailableOnPresenter_Factory;
import com.obdezo.tv.fragment.AvailableOnPresenter_MembersInjector;
import com.obdezo.tv.fragment.EventPresenter;
import com.obdezo.tv.fragment.EventPresenter_Factory;
import com.obdezo.tv.fragment.EventPresenter_MembersInjector;
import com.obdezo.tv.fragment.FestivalFragment;
import com.obdezo.tv.fragment.FestivalFragment_MembersInjector;
import com.obdezo.tv.fragment.FestivalPresenter;
import com.obdezo.tv.fragment.FestivalPresenter_Factory;
import com.obdezo.tv.fragment.FestivalPresenter_MembersInjector;
import com.obdezo.tv.fragment.HomeFragment;
import com.obdezo.tv.fragment.HomeFragment_MembersInjector;
import com.obdezo.tv.fragment.HomePresenter;
import com.obdezo.tv.fragment.HomePresenter_Factory;
import com.obdezo.tv.fragment.HomePresenter_MembersInjector;
import com.obdezo.tv.fragment.VideoFragment;
import com.obdezo.tv.fragment.VideoFragment_MembersInjector;
import com.obdezo.tv.fragment.VideoPresenter;
import com.obdezo.tv.fragment.VideoPresenter_Factory;
import com.obdezo.tv.fragment.VideoPresenter_MembersInjector;
import com.obdezo.tv.fragment.VratKathaFragment;
import com.obdezo.tv.fragment.VratKathaFragment_MembersInjector;
import com.obdezo.tv.fragment.VratKathaPresenter;
import com.obdezo.tv.fragment.VratKathaPresenter_Factory;
import com.obdezo.tv.fragment.VratKathaPresenter_MembersInjector;
import com.obdezo.tv.injection.module.RetrofitModule;
import com.obdezo.tv.injection.module.RetrofitModule_ProvideApiServiceFactory;
import com.obdezo.tv.injection.module.RetrofitModule_ProvideHttpLoggingFactory;
import com.obdezo.tv.injection.module.RetrofitModule_ProvideRetrofitFactory;
import com.obdezo.tv.injection.module.SessionHolderModule;
import com.obdezo.tv.injection.module.SessionHolderModule_ProvideUserHolderFactory;
import com.obdezo.tv.notification.NotificationActivity;
import com.obdezo.tv.notification.NotificationActivity_MembersInjector;
import com.obdezo.tv.notification.NotificationDetailsActivity;
import com.obdezo.tv.notification.NotificationDetailsActivity_MembersInjector;
import com.obdezo.tv.notification.NotificationFragment;
import com.obdezo.tv.notification.NotificationFragment_MembersInjector;
import com.obdezo.tv.notification.NotificationPresenter;
import com.obdezo.tv.notification.NotificationPresenter_Factory;
import com.obdezo.tv.notification.NotificationPresenter_MembersInjector;
import com.obdezo.tv.ourshow.MoreVideoFragment;
import com.obdezo.tv.ourshow.MoreVideoFragment_MembersInjector;
import com.obdezo.tv.ourshow.OurShowDetailsActivity;
import com.obdezo.tv.ourshow.OurShowDetailsActivity_MembersInjector;
import com.obdezo.tv.ourshow.OurShowFragment;
import com.obdezo.tv.ourshow.OurShowFragment_MembersInjector;
import com.obdezo.tv.ourshow.OurshowPresenter;
import com.obdezo.tv.ourshow.OurshowPresenter_Factory;
import com.obdezo.tv.ourshow.OurshowPresenter_MembersInjector;
import com.obdezo.tv.schedule.ScheduleActivity;
import com.obdezo.tv.schedule.ScheduleActivity_MembersInjector;
import com.obdezo.tv.schedule.SchedulePresenter;
import com.obdezo.tv.schedule.SchedulePresenter_Factory;
import com.obdezo.tv.schedule.SchedulePresenter_MembersInjector;
import com.obdezo.tv.search.SearchActivity;
import com.obdezo.tv.search.SearchActivity_MembersInjector;
import com.obdezo.tv.search.SearchFragment;
import com.obdezo.tv.search.SearchFragment_MembersInjector;
import com.obdezo.tv.search.SearchPresenter;
import com.obdezo.tv.search.SearchPresenter_Factory;
import com.obdezo.tv.search.SearchPresenter_MembersInjector;
import com.obdezo.tv.shareddata.endPoints.EndPoints;
import com.obdezo.tv.vratkatha.VratKathaDetailFragment;
import com.obdezo.tv.vratkatha.VratKathaDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Presenter injectors and factories come in pairs: each factory holds its injector and runs it
   * on every presenter it constructs.
   */
  private MembersInjector<NotificationPresenter> notificationPresenterMembersInjector;

  /**
   * Uncached factory shared by the MainActivity, NotificationFragment and NotificationActivity
   * injectors; each get constructs a new NotificationPresenter.
   */
  private Provider<NotificationPresenter> notificationPresenterProvider;

  private MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  private MembersInjector<OurshowPresenter> ourshowPresenterMembersInjector;

  private Provider<OurshowPresenter> ourshowPresenterProvider;

  private MembersInjector<VideoPresenter> videoPresenterMembersInjector;

  /**
   * Uncached factory feeding four screen injectors: VideoFragment, MoreVideoFragment,
   * OurShowDetailsActivity and NotificationDetailsActivity.
   */
  private Provider<VideoPresenter> videoPresenterProvider;

  /**
   * DoubleCheck-cached, so every presenter and screen injected by this component receives the same
   * SessionHolder object.
   */
  private Provider<SessionHolder> provideUserHolderProvider;

  private MembersInjector<FestivalPresenter> festivalPresenterMembersInjector;

  /**
   * Used by both FestivalFragment and FestivalDetailFragment; each of them gets its own presenter
   * instance.
   */
  private Provider<FestivalPresenter> festivalPresenterProvider;

  /**
   * Cached EndPoints built from the cached Retrofit; every presenter factory reads its API object
   * from here.
   */
  private Provider<EndPoints> provideApiServiceProvider;

  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<SchedulePresenter> schedulePresenterMembersInjector;

  private Provider<SchedulePresenter> schedulePresenterProvider;

  private MembersInjector<AvailableOnPresenter> availableOnPresenterMembersInjector;

  private Provider<AvailableOnPresenter> availableOnPresenterProvider;

  /**
   * Cached OkHttpClient, the first stage of the network chain that provideRetrofitProvider builds
   * on.
   */
  private Provider<OkHttpClient> provideHttpLoggingProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Screen injectors, one for each inject method below; each is built once in initialize and
   * reused for every injection.
   */
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<ScheduleActivity> scheduleActivityMembersInjector;

  private MembersInjector<FestivalFragment> festivalFragmentMembersInjector;

  private MembersInjector<AvailableOnFragment> availableOnFragmentMembersInjector;

  private MembersInjector<FestivalDetailFragment> festivalDetailFragmentMembersInjector;

  private MembersInjector<VideoFragment> videoFragmentMembersInjector;

  private MembersInjector<OurShowFragment> ourShowFragmentMembersInjector;

  private MembersInjector<MoreVideoFragment> moreVideoFragmentMembersInjector;

  private MembersInjector<OurShowDetailsActivity> ourShowDetailsActivityMembersInjector;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<NotificationFragment> notificationFragmentMembersInjector;

  private MembersInjector<NotificationDetailsActivity> notificationDetailsActivityMembersInjector;

  private MembersInjector<NotificationActivity> notificationActivityMembersInjector;

  private MembersInjector<EventPresenter> eventPresenterMembersInjector;

  private Provider<EventPresenter> eventPresenterProvider;

  private MembersInjector<EventDetailFragment> eventDetailFragmentMembersInjector;

  private MembersInjector<VratKathaPresenter> vratKathaPresenterMembersInjector;

  /**
   * Shared by the VratKathaDetailFragment and VratKathaFragment injectors.
   */
  private Provider<VratKathaPresenter> vratKathaPresenterProvider;

  private MembersInjector<VratKathaDetailFragment> vratKathaDetailFragmentMembersInjector;

  private MembersInjector<VratKathaFragment> vratKathaFragmentMembersInjector;

  /**
   * Reached only through Builder.build, which guarantees that retrofitModule is non-null and that
   * sessionHolderModule has a value.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first SessionHolder from the module's factory, and every later get
    // from any injector returns that same object.
    this.provideUserHolderProvider =
        DoubleCheck.provider(
            SessionHolderModule_ProvideUserHolderFactory.create(builder.sessionHolderModule));
    // Depends only on provideUserHolderProvider, which is why that provider is set on the line
    // above.
    this.homePresenterMembersInjector = HomePresenter_MembersInjector.create(provideUserHolderProvider);
    // Each network stage is cached and takes the previous stage's provider. The first EndPoints
    // request therefore builds OkHttpClient, then Retrofit, then EndPoints, each once.
    this.provideHttpLoggingProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideHttpLoggingFactory.create(builder.retrofitModule));
    // Given the OkHttpClient provider rather than an instance; DoubleCheck defers the real work
    // until the first get.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(
                builder.retrofitModule, provideHttpLoggingProvider));
    this.provideApiServiceProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideApiServiceFactory.create(
                builder.retrofitModule, provideRetrofitProvider));
    // The factory keeps the value that provideApiServiceProvider holds right now, so this line
    // must come after it. Moving it earlier would store null, and the failure would show only at
    // the first get.
    this.homePresenterProvider =
        HomePresenter_Factory.create(homePresenterMembersInjector, provideApiServiceProvider);
    // Screen injector built from the presenter factory plus the shared SessionHolder provider;
    // later screens follow the same three-step pattern.
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(homePresenterProvider, provideUserHolderProvider);
    // Schedule wiring repeats the home sequence: presenter injector, presenter factory, then the
    // screen injector that uses both providers.
    this.schedulePresenterMembersInjector = SchedulePresenter_MembersInjector.create(provideUserHolderProvider);
    this.schedulePresenterProvider = SchedulePresenter_Factory.create(schedulePresenterMembersInjector, provideApiServiceProvider);
    this.scheduleActivityMembersInjector = ScheduleActivity_MembersInjector.create(schedulePresenterProvider, provideUserHolderProvider);
    this.festivalPresenterMembersInjector = FestivalPresenter_MembersInjector.create(provideUserHolderProvider);
    this.festivalPresenterProvider =
        FestivalPresenter_Factory.create(
        festivalPresenterMembersInjector, provideApiServiceProvider);
    this.festivalFragmentMembersInjector =
        FestivalFragment_MembersInjector.create(
        festivalPresenterProvider, provideUserHolderProvider);
    this.availableOnPresenterMembersInjector = AvailableOnPresenter_MembersInjector.create(provideUserHolderProvider);
    this.availableOnPresenterProvider = AvailableOnPresenter_Factory.create(availableOnPresenterMembersInjector, provideApiServiceProvider);
    this.availableOnFragmentMembersInjector = AvailableOnFragment_MembersInjector.create(availableOnPresenterProvider, provideUserHolderProvider);
    // Reuses festivalPresenterProvider, so the detail fragment gets a FestivalPresenter of its own
    // from the same factory.
    this.festivalDetailFragmentMembersInjector =
        FestivalDetailFragment_MembersInjector.create(
            festivalPresenterProvider, provideUserHolderProvider);
    this.videoPresenterMembersInjector = VideoPresenter_MembersInjector.create(provideUserHolderProvider);
    this.videoPresenterProvider =
        VideoPresenter_Factory.create(
        videoPresenterMembersInjector, provideApiServiceProvider);
    this.videoFragmentMembersInjector =
        VideoFragment_MembersInjector.create(
        videoPresenterProvider, provideUserHolderProvider);
    this.ourshowPresenterMembersInjector = OurshowPresenter_MembersInjector.create(provideUserHolderProvider);
    this.ourshowPresenterProvider =
        OurshowPresenter_Factory.create(
            ourshowPresenterMembersInjector, provideApiServiceProvider);
    this.ourShowFragmentMembersInjector =
        OurShowFragment_MembersInjector.create(
            ourshowPresenterProvider, provideUserHolderProvider);
    // MoreVideoFragment has no presenter type of its own here; it draws from
    // videoPresenterProvider.
    this.moreVideoFragmentMembersInjector =
        MoreVideoFragment_MembersInjector.create(
        videoPresenterProvider, provideUserHolderProvider);
    // OurShowDetailsActivity is also wired to the video presenter, not to
    // ourshowPresenterProvider.
    this.ourShowDetailsActivityMembersInjector =
        OurShowDetailsActivity_MembersInjector.create(
        videoPresenterProvider, provideUserHolderProvider);
    this.searchPresenterMembersInjector = SearchPresenter_MembersInjector.create(provideUserHolderProvider);
    this.searchPresenterProvider =
        SearchPresenter_Factory.create(
            searchPresenterMembersInjector, provideApiServiceProvider);
    // Only the presenter provider is passed, so SearchFragment gets no SessionHolder from this
    // component, while SearchActivity below gets both.
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(searchPresenterProvider);
    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(
            searchPresenterProvider, provideUserHolderProvider);
    this.notificationPresenterMembersInjector = NotificationPresenter_MembersInjector.create(provideUserHolderProvider);
    this.notificationPresenterProvider = NotificationPresenter_Factory.create(notificationPresenterMembersInjector, provideApiServiceProvider);
    // MainActivity takes the SessionHolder provider first and the presenter provider second, the
    // reverse of the other screen injectors.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(provideUserHolderProvider, notificationPresenterProvider);
    // The notification fragment and activity receive only the presenter provider, with no
    // SessionHolder.
    this.notificationFragmentMembersInjector = NotificationFragment_MembersInjector.create(notificationPresenterProvider);
    // The notification details screen is wired to the video presenter, not to the notification
    // presenter.
    this.notificationDetailsActivityMembersInjector = NotificationDetailsActivity_MembersInjector.create(videoPresenterProvider, provideUserHolderProvider);
    this.notificationActivityMembersInjector = NotificationActivity_MembersInjector.create(notificationPresenterProvider);
    this.eventPresenterMembersInjector = EventPresenter_MembersInjector.create(provideUserHolderProvider);
    this.eventPresenterProvider =
        EventPresenter_Factory.create(
        eventPresenterMembersInjector, provideApiServiceProvider);
    this.eventDetailFragmentMembersInjector =
        EventDetailFragment_MembersInjector.create(
        eventPresenterProvider, provideUserHolderProvider);
    // Created last; the injectors for both vrat katha screens below depend on this factory.
    this.vratKathaPresenterMembersInjector = VratKathaPresenter_MembersInjector.create(provideUserHolderProvider);
    this.vratKathaPresenterProvider =
        VratKathaPresenter_Factory.create(
        vratKathaPresenterMembersInjector, provideApiServiceProvider);
    this.vratKathaDetailFragmentMembersInjector =
        VratKathaDetailFragment_MembersInjector.create(
        vratKathaPresenterProvider, provideUserHolderProvider);
    this.vratKathaFragmentMembersInjector =
        VratKathaFragment_MembersInjector.create(
        vratKathaPresenterProvider, provideUserHolderProvider);
  }
 /**
  * Delegates to the injector built in initialize; the component keeps no other state for each
  * screen.
  */
 @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);

  }

  @Override
  public void inject(ScheduleActivity scheduleActivity) {
    scheduleActivityMembersInjector.injectMembers(scheduleActivity);
  }

  @Override
  public void inject(FestivalFragment festivalFragment) {
    festivalFragmentMembersInjector.injectMembers(festivalFragment);
  }

  @Override
  public void inject(AvailableOnFragment availableOnFragment) {
    availableOnFragmentMembersInjector.injectMembers(availableOnFragment);
  }

  @Override
  public void inject(FestivalDetailFragment festivalDetailFragment) {
    festivalDetailFragmentMembersInjector.injectMembers(festivalDetailFragment);
  }

  @Override
  public void inject(VideoFragment videoFragment) {
    videoFragmentMembersInjector.injectMembers(videoFragment);
  }

  @Override
  public void inject(OurShowFragment ourShowFragment) {
    ourShowFragmentMembersInjector.injectMembers(ourShowFragment);
  }

  @Override
  public void inject(MoreVideoFragment moreVideoFragment) {
    moreVideoFragmentMembersInjector.injectMembers(moreVideoFragment);
  }

  @Override
  public void inject(OurShowDetailsActivity ourShowDetailsActivity) {
    ourShowDetailsActivityMembersInjector.injectMembers(ourShowDetailsActivity);
  }

  /**
   * Sets only what the search fragment injector was given in initialize, which is the search
   * presenter provider alone.
   */
  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  /**
   * MainActivity's injector was built with a NotificationPresenter factory, so each injection asks
   * that factory again.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(NotificationFragment notificationFragment) {
    notificationFragmentMembersInjector.injectMembers(notificationFragment);
  }

  @Override
  public void inject(NotificationDetailsActivity notificationDetailsActivity) {
    notificationDetailsActivityMembersInjector.injectMembers(notificationDetailsActivity);
  }

  @Override
  public void inject(NotificationActivity notificationActivity) {
    notificationActivityMembersInjector.injectMembers(notificationActivity);
  }

  @Override
  public void inject(EventDetailFragment eventDetailFragment) {
    eventDetailFragmentMembersInjector.injectMembers(eventDetailFragment);
  }

  @Override
  public void inject(VratKathaDetailFragment vratKathaDetailFragment) {
    vratKathaDetailFragmentMembersInjector.injectMembers(vratKathaDetailFragment);
  }

  /**
   * This fragment and VratKathaDetailFragment share vratKathaPresenterProvider, but because it is
   * an uncached factory each receives a separate presenter.
   */
  @Override
  public void inject(VratKathaFragment vratKathaFragment) {
    vratKathaFragmentMembersInjector.injectMembers(vratKathaFragment);
  }

  /**
   * Collects the modules before build; retrofitModule is required and sessionHolderModule is
   * optional.
   */
  public static final class Builder {
    private RetrofitModule retrofitModule;

    private SessionHolderModule sessionHolderModule;

    private Builder() {
    }

    /**
     * Each call creates a separate component with its own DoubleCheck caches, so the cached
     * objects are per component, not global.
     */
    public AppComponent build() {
      // A missing SessionHolderModule is replaced by a default instance stored on the builder, so
      // later build calls reuse that same module.
      if (sessionHolderModule == null) {
        this.sessionHolderModule = new SessionHolderModule();
      }
      // RetrofitModule has no default; build fails with IllegalStateException naming the class.
      if (retrofitModule == null) {
        throw new IllegalStateException(RetrofitModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module is rejected
     * here, not later in build.
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    /**
     * Passing null throws at once, so the default in build applies only when this setter was never
     * called.
     */
    public Builder sessionHolderModule(SessionHolderModule sessionHolderModule) {
      this.sessionHolderModule = Preconditions.checkNotNull(sessionHolderModule);
      return this;
    }
  }
}
