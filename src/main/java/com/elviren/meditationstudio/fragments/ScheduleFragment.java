/*
 * Shows a month calendar with a list of sessions for the selected day, built from device-calendar
 * instances and logbook entries. Calendar reads need both calendar permissions. The
 * requestingPermission flag stops date taps, resumes and FAB clicks from issuing a second request
 * while one is pending. That flag is cleared by the bus grant event or when the denial snackbar is
 * dismissed. Queries run on the io scheduler and deliver on the main thread. The month query fills
 * currentEvents, which the two day decorators read to draw dots, and the day query fills the
 * adapter. Every subscription is released in onDestroy.
 */
package com.elviren.meditationstudio.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;

import com.elviren.meditationstudio.MeditationStudioApplication;
import com.elviren.meditationstudio.activities.CreateScheduledEventActivity;
import com.elviren.meditationstudio.activities.LogbookActivity;
import com.elviren.meditationstudio.adapters.ScheduledEventsMeditationAdapter;
import com.elviren.meditationstudio.adapters.decorations.DividerDecoration;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDeletedEvent;
import com.elviren.meditationstudio.eventbus.PermissionCalendarGranted;
import com.elviren.meditationstudio.eventbus.PermissionCalendarNotGranted;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.LogbookItem;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.CalendarManager;
import com.elviren.meditationstudio.utils.LogBookUtils;
import com.meditationstudio.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScheduleFragment extends BaseFragment
    implements OnDateSelectedListener, OnMonthChangedListener {

  @BindView(R.id.calendar_view) MaterialCalendarView mCalendarView;
  @BindColor(R.color.ms_teal) int eventDotColor;
  @BindColor(android.R.color.white) int todayDotColor;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  private ScheduledEventsMeditationAdapter mAdapter;

  private CompositeSubscription mCompositeSubscription;
  private int mEventDotRadius;
  /**
   * Holds day-of-year numbers for the month last queried, and each month query replaces the whole
   * list. The decorators dot a day only when its DAY_OF_YEAR is in this list.
   */
  private List<Integer> currentEvents = new ArrayList<>();
  private CoordinatorLayout mCoordinatorLayout;
  private Snackbar snackbar;
  private FloatingActionButton mFab;
  private Subscription mSubscription;
  private Calendar todayCalendar;
  /**
   * True from the moment a permission request is issued until the grant event arrives or the
   * denial snackbar is dismissed. While it is true, callers do not issue another request.
   */
  private boolean requestingPermission;

  public static ScheduleFragment getInstance() {
    return new ScheduleFragment();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCompositeSubscription = new CompositeSubscription();
    // Read once here; both decorators draw their dots with this radius.
    mEventDotRadius = getResources().getDimensionPixelSize(R.dimen.event_dot_radius);
  }

  @Override void initViews() {
    initRecyclerView();
    mFab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
    mCoordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.contentLayout);
    mCalendarView.setOnDateChangedListener(this);
    mCalendarView.setOnMonthChangedListener(this);
    // Both decorators read currentEvents and the selected date, so each later invalidateDecorators
    // call re-runs them against the current values.
    mCalendarView.addDecorators(makeSessionDecorator(), makeSelectedDateDecorator());
    // A grant shows the FAB and loads the month dots and day list for the selected date. A denial
    // may show the settings snackbar, and a deleted meditation rebuilds the list.
    mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
      @Override public void call(Object o) {
        if (o instanceof PermissionCalendarGranted) {
          initFab();
          showEventDecoratorsForMonth(mCalendarView.getSelectedDate().getDate());
          initEventsForDay(mCalendarView.getSelectedDate().getDate());
          requestingPermission = false;
        } else if (o instanceof PermissionCalendarNotGranted) {
          showWarning();
        } else if(o instanceof MeditationDeletedEvent) {
          initRecyclerView();
        }
      }
    });
    // Through onDateSelected this either starts a permission request or runs the first load for
    // today.
    setCalendarToToday();
    // Without permission the FAB is left as it is until the grant event calls initFab.
    if(hasCalendarPermission()){
      initFab();
    }
  }

  private void initFab() {
    if (mFab.getVisibility() != View.VISIBLE) {
      mFab.show();
    }
    mFab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // With permission, or while a request is pending, a click opens the create screen and
        // passes the selected CalendarDay as extra_calendar_date.
        if (!hasCalendarPermission() && !requestingPermission) {
          requestCalendarPermission();
        } else {
          Intent intent = new Intent(getActivity(), CreateScheduledEventActivity.class);
          intent.putExtra("extra_calendar_date", mCalendarView.getSelectedDate());
          startActivity(intent);
        }
      }
    });
  }

  private void showWarning() {
    // The snackbar appears only when the denial follows a request this fragment issued. It stays
    // until dismissed, and its action opens this app's system details page.
    if (requestingPermission) {
      snackbar = Snackbar.make(mCoordinatorLayout, R.string.no_calendar_permission, Snackbar.LENGTH_INDEFINITE)
          .setAction(R.string.menu_item_settings, new View.OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent();
              intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
              intent.addCategory(Intent.CATEGORY_DEFAULT);
              intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
              getActivity().startActivity(intent);
            }
          });

      // Any dismissal, including the one from onPause, clears the pending flag so a later resume
      // or tap can ask again.
      snackbar.setCallback(new Snackbar.Callback() {
        @Override public void onDismissed(Snackbar snackbar, int event) {
          super.onDismissed(snackbar, event);
          requestingPermission = false;
        }
      });

      snackbar.show();
    }
  }

  private void initRecyclerView() {
    // Each call installs a new adapter. The day list is filled again only by a later
    // initEventsForDay.
    mAdapter = new ScheduledEventsMeditationAdapter(getActivity());
    mRecyclerView.setAdapter(mAdapter);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(llm);
    mRecyclerView.scrollToPosition(0);
    mRecyclerView.setClipToPadding(false);
    DividerDecoration decoration = new DividerDecoration(getActivity());
    // Added once; later runs keep the first divider.
    if (mRecyclerView.getItemDecorationCount() == 0) {
      mRecyclerView.addItemDecoration(decoration);
    }
    // Resets the selection to today and reloads the month dots. This runs at start-up and again
    // after a meditation is deleted.
    mCalendarView.setSelectedDate(new Date());
    showEventDecoratorsForMonth(mCalendarView.getSelectedDate().getDate());
  }

  private void showEventDecoratorsForMonth(final Date date) {
    // Without both permissions no query is made and the dots stay as they were.
    if (!hasCalendarPermission()) {
      return;
    }
    // Deferred, so the query runs on the io scheduler rather than here on the main thread.
    mCompositeSubscription.add(Observable.defer(new Func0<Observable<Integer>>() {
          @Override public Observable<Integer> call() {
            return Observable.from(CalendarManager.getInstance(getActivity())
                .queryEventsForMonth(date));
          }
        })
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<List<Integer>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          // subscribeOn takes effect wherever it sits in the chain, so the query runs on io while
          // this runs on the main thread. The decorators are then re-run to match the new list.
          @Override public void onNext(List<Integer> list) {
            currentEvents = list;
            mCalendarView.invalidateDecorators();
          }
        }));
  }

  /**
   * Device-calendar instances and logbook items for the date are merged and sorted by start time.
   * Each one is paired by index with its Meditation record, and the pair is handed to the adapter
   * on the main thread.
   */
  private void initEventsForDay(final Date date) {
    // Deferred, so both queries run on the io scheduler rather than here on the main thread.
    mCompositeSubscription.add(Observable.defer(new Func0<Observable<CalendarInstanceModel>>() {
          @Override public Observable<CalendarInstanceModel> call() {
            // concat emits every calendar instance first and then the logbook items; the sort
            // below sets the final order.
            return Observable.concat(
                Observable.from(CalendarManager.getInstance(getActivity())
                    .queryEventSessionIdsForDay(date)),
                getLogbookItemsAsCalInstances(date));
          }
        })
        .toSortedList(new Func2<CalendarInstanceModel, CalendarInstanceModel, Integer>() {
          // Sorts ascending by start time in milliseconds. For example, starts of 1000 and 2000
          // give -1, so the earlier session comes first, and equal starts compare as 0.
          @Override public Integer call(CalendarInstanceModel lhs,
                                        CalendarInstanceModel rhs) {
            long mills1 = lhs.startDate.getTime().getTime();
            long mills2 = rhs.startDate.getTime().getTime();
            if (mills1 < mills2) {
              return -1;
            } else if (mills1 == mills2) {
              return 0;
            } else {
              return 1;
            }
          }
        })
        .map(new Func1<List<CalendarInstanceModel>, Pair<List<CalendarInstanceModel>, List<Meditation>>>() {
          // Built in the same order as the sorted list, so index i of both lists describes the
          // same session. These lookups also run on the io thread.
          @Override public Pair<List<CalendarInstanceModel>, List<Meditation>> call(List<CalendarInstanceModel> list) {
            List<Meditation> meditations = new ArrayList<>();
            for (CalendarInstanceModel cal : list) {
              meditations.add(MSDatabaseHelper.getInstance().getMeditationById(cal.meditationUid));
            }
            return Pair.create(list, meditations);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<Pair<List<CalendarInstanceModel>, List<Meditation>>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(Pair<List<CalendarInstanceModel>, List<Meditation>> pair) {
            // Note the argument order: meditations first, calendar instances second.
            mAdapter.setItems(pair.second, pair.first);
            mAdapter.notifyDataSetChanged();
            mCalendarView.invalidateDecorators();
          }
        }));
  }

  /**
   * Converts the logbook entries stored for the date into calendar-instance models, so they can be
   * merged and sorted with device-calendar events.
   */
  private Observable<CalendarInstanceModel> getLogbookItemsAsCalInstances(Date date) {
    // The database is read when this method is called. Inside initEventsForDay that happens in the
    // deferred block, on the io thread.
    return Observable.from(MSDatabaseHelper.getInstance().getLogbookItemsForDate(date))
        .map(new Func1<LogbookItem, CalendarInstanceModel>() {
          @Override public CalendarInstanceModel call(LogbookItem logbookItem) {
            return LogBookUtils.convertLogbookItemToCalInstance(logbookItem);
          }
        });
  }

  @Override int getLayoutResId() {
    return R.layout.fragment_schedule;
  }

  private void requestCalendarPermission() {
    requestingPermission = true;
    // Requests both calendar permissions together, matching the two checks in
    // hasCalendarPermission.
    ActivityCompat.requestPermissions(getActivity(),
        new String[]{ Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR },
        MeditationStudioApplication.REQUEST_CALENDAR_PERMISSION_RESULT_CODE);
  }

  private boolean hasCalendarPermission() {
    // True only when both write and read are granted; either one alone counts as no permission.
    return (ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.WRITE_CALENDAR)
        == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
        getActivity(),
        Manifest.permission.READ_CALENDAR)
        == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Moves both the selection and the shown month to today without animation, then takes the same
   * path as a user tap.
   */
  private void setCalendarToToday() {
    mCalendarView.setSelectedDate(new Date());
    mCalendarView.setCurrentDate(CalendarDay.from(new Date()), false);
    onDateSelected(mCalendarView, mCalendarView.getSelectedDate(), true);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The FAB belongs to the activity, so here it is hidden and its listener removed so it no
    // longer points at this fragment.
    mFab.setVisibility(View.GONE);
    mFab.setOnClickListener(null);
    // Stopping both subscriptions keeps later bus events and query results from reaching this
    // fragment's views.
    mSubscription.unsubscribe();
    mCompositeSubscription.unsubscribe();
  }

  @Override public void onDateSelected(@NonNull MaterialCalendarView widget,
                                       @NonNull CalendarDay dayDate, boolean selected) {
    // Without permission a tap only starts a request, and only if none is pending. The day's list
    // is not loaded until the grant event.
    if (!hasCalendarPermission() && !requestingPermission) {
      requestCalendarPermission();
    } else {
      initEventsForDay(dayDate.getDate());
      mCalendarView.invalidateDecorators();
    }
  }

  @Override protected int getMenuResId() {
    return R.menu.menu_schedule_fragment;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_logbook:
        startActivity(new Intent(getActivity(), LogbookActivity.class));
        return true;
      // Jumps back to today and reloads its list the same way a tap would.
      case R.id.menu_today:
        setCalendarToToday();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause() {
    super.onPause();
    // Dismissing here also clears requestingPermission through the snackbar callback.
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  @Override public void onResume() {
    super.onResume();
    todayCalendar = Calendar.getInstance();
    // Without permission it asks again unless a request is pending. With permission it refreshes
    // the day list, the month dots and the FAB.
    if (!hasCalendarPermission() && !requestingPermission) {
      requestCalendarPermission();
    } else if (hasCalendarPermission()){
      initEventsForDay(mCalendarView.getSelectedDate().getDate());
      showEventDecoratorsForMonth(mCalendarView.getSelectedDate().getDate());
      initFab();
    }
  }

  private DayViewDecorator makeSessionDecorator() {
    return new DayViewDecorator() {
      // Marks event days other than the selected one, matching by day of year alone. For example,
      // with events on days 45 and 46 and day 45 selected, only day 46 gets the teal dot.
      @Override public boolean shouldDecorate(CalendarDay day) {
        int dayOfYear = day.getCalendar().get(Calendar.DAY_OF_YEAR);
        return !day.equals(mCalendarView.getSelectedDate()) && currentEvents.contains(
            dayOfYear);
      }

      @Override public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(mEventDotRadius, eventDotColor));
      }
    };
  }

  private DayViewDecorator makeSelectedDateDecorator() {
    return new DayViewDecorator() {

      // The selected day gets a white dot only when it is an event day, so each event day carries
      // exactly one dot, teal or white.
      @Override public boolean shouldDecorate(CalendarDay day) {
        int dayOfYear = day.getCalendar().get(Calendar.DAY_OF_YEAR);
        if (currentEvents.contains(dayOfYear)) {
          return day.equals(mCalendarView.getSelectedDate());
        } else {
          return false;
        }
      }

      @Override public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(mEventDotRadius, todayDotColor));
      }
    };
  }

  /**
   * Paging to another month reloads the dots for that month; the selection and the day list stay
   * unchanged.
   */
  @Override public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    showEventDecoratorsForMonth(date.getDate());
  }

}
