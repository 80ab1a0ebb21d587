/*
 * Shows meditations in a RecyclerView with optional section headers and a circular progress button
 * on each row that reflects the meditation's download state. setItems sorts the incoming list with
 * the comparator for mCurrentSortType and hands it to the base adapter. It then either inserts
 * headers, whose labels come from getHeaderValueForObject, or marks existing headers for removal.
 * sortBy runs the same path again over originalItems. Each ViewHolder rebuilds its row from the
 * meditation on every bind, and taps on the button or the row go through MeditationClickUtil to
 * start or pause a download. Protected hooks let subclasses change the layout, colouring, headers,
 * sorting and click handling.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elviren.meditationstudio.activities.TeacherDetailActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.AttemptMeditationDownloadEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPausedEvent;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.HeaderRecyclerItem;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.models.Technique;
import com.elviren.meditationstudio.utils.DataUtils;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.MeditationClickUtil;
import com.elviren.meditationstudio.utils.TimeUtils;
import com.elviren.meditationstudio.utils.comparators.MeditationCollectionComparator;
import com.elviren.meditationstudio.utils.comparators.MeditationDurationComparator;
import com.elviren.meditationstudio.utils.comparators.MeditationTeacherComparator;
import com.elviren.meditationstudio.utils.comparators.MeditationTechniqueComparator;
import com.elviren.meditationstudio.views.CircleImageView;
import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class MeditationAdapter extends BaseHeaderRecyclerAdapter<Meditation> {

    /**
     * Alpha values on the 0 to 255 scale that handleFabTransparency applies to the button's circle
     * and progress ring; 255 is fully opaque.
     */
    private static final int DEFAULT_CIRCLE_ALPHA = 130;
    private static final int DOWNLOADING_CIRCLE_ALPHA = 65;
    private static final int DOWNLOADING_PROGRESS_ALPHA = 91;
    private static final int OPAQUE_ALPHA = 255;
    /**
     * Codes compared against mCurrentSortType. COURSE gets headers but no comparator, DURATION
     * gets a comparator but no headers, and MEDITATION_NAME and UNDEFINED get neither.
     */
    public static final int SORT_TYPE_TEACHER = 0;
    public static final int SORT_TYPE_DURATION = 1;
    public static final int SORT_TYPE_TYPE = 2;
    public static final int SORT_TYPE_COLLECTION = 3;
    public static final int SORT_TYPE_COURSE = 4;
    public static final int SORT_TYPE_MEDITATION_NAME = 5;
    public static final int SORT_TYPE_UNDEFINED = -1;
    public static final String BULLET = " \u2022 ";
    /**
     * The bullet separator is drawn at 66% of the surrounding text size.
     */
    private static final float BULLET_SIZE_PROPORTION = .66f;

    /**
     * Colour for the button and its icon when usesVariousMeditationColoring is false. When that
     * hook returns true it stays at the int default of 0 and is not read.
     */
    protected int mThemeColor;

    /**
     * Because teacher is the starting sort, the first setItems sorts by teacher and inserts
     * teacher headers.
     */
    protected int mCurrentSortType = SORT_TYPE_TEACHER;

    public MeditationAdapter(Context context) {
        this(context, Color.parseColor("#18aca2"));
    }

    public MeditationAdapter(Context context, int themeColor) {
        super(context);

        // A subclass that colours each row from the meditation's own colour leaves the theme
        // colour unset.
        if (!usesVariousMeditationColoring()) {
            mThemeColor = themeColor;
        }
    }

    public void setDeleteModeActive(boolean deleteModeActive) {

    }

    /**
     * Every non-header row uses view type 0, so a single layout and holder class serve all items.
     */
    @Override
    protected int getCustomItemViewType(int position) {
        return 0;
    }

    @Override
    public String getHeaderValueForObject(Object obj) {

        Meditation meditation = (Meditation) obj;

        // Each branch matches a sort type that groups items, so each header label agrees with the
        // sort key. SORT_TYPE_TYPE uses the primary technique string directly.
        if (mCurrentSortType == SORT_TYPE_TYPE) {
            return meditation.getPrimary_technique();
        } else if (mCurrentSortType == SORT_TYPE_COLLECTION) {
            return MSDatabaseHelper.getInstance().getCollectionTitleForMeditation(meditation);
        } else if(mCurrentSortType == SORT_TYPE_TEACHER) {
            Teacher teacher =
                    MSDatabaseHelper.getInstance().getTeacherById(meditation.getTeacher());
            return teacher.getFullName();
        }else  if(mCurrentSortType == SORT_TYPE_COURSE) {
            Course course = MSDatabaseHelper.getInstance().getCourseByUId(meditation.getCourseId());
            if(course != null) {
                return course.name;
            }else {
                // A missing course is logged, and control falls through to return null.
                Timber.e("Course was null");
            }
        }

        // Sort types without a grouping, such as duration, produce no header label.
        return null;
    }

    /**
     * Scans the whole adapter list, headers included, so the index returned is an adapter
     * position. Meditations match when their unique ids are equal ignoring case. For example, with
     * headers at 0 and 3, a match stored at index 4 returns 4; with no match it returns -1.
     */
    public int getPositionForItem(Meditation meditation) {
        for (int i = 0; i < items.size(); i++) {

            HeaderRecyclerItem item = items.get(i);
            if (!item.isHeader()) {
                if (((Meditation) item.getObject()).getUnique_id().equalsIgnoreCase(meditation.getUnique_id())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * newItems is sorted in place, so the caller's list is reordered as well.
     */
    @Override
    public void setItems(List<Meditation> newItems) {
        sortItems(newItems);
        super.setItems(newItems);

        // Headers are handled only after the sorted list reaches the base adapter, because where
        // they belong depends on that sorted order.
        if (shouldInsertHeaders()) {
            insertHeaders();
        } else {
            setHeadersForRemoval();
        }

    }

    public int replaceItemAtPosition(Meditation item) {
        return replaceItem(item);
    }

    /**
     * Override to disable headers.
     */
    protected boolean shouldInsertHeaders() {

        // Only grouping sorts get headers; duration and name ordering show a flat list.
        return mCurrentSortType == SORT_TYPE_TYPE ||
                mCurrentSortType == SORT_TYPE_COLLECTION ||
                mCurrentSortType == SORT_TYPE_TEACHER ||
                mCurrentSortType == SORT_TYPE_COURSE;
    }

    /**
     * Nothing happens when the requested type is already active. Otherwise the full list is
     * rebuilt from originalItems and refreshed with notifyDataSetChanged, since headers may appear
     * or disappear and shift every position.
     */
    public void sortBy(int sortType) {

        if (sortType != mCurrentSortType) {
            mCurrentSortType = sortType;

            setItems(originalItems);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list, or a sort type with no comparator, leaves the current order untouched.
     */
    protected void sortItems(List<Meditation> allMedis) {
        Comparator<Meditation> comparator = getSortingComparator();

        if (comparator != null && allMedis != null) {
            Collections.sort(allMedis, comparator);

        }
    }

    /**
     * A new comparator is built on each call. It returns null for COURSE, MEDITATION_NAME and
     * UNDEFINED, which keeps the incoming order.
     */
    protected Comparator<Meditation> getSortingComparator() {

        Comparator<Meditation> comparator = null;
        if (mCurrentSortType == SORT_TYPE_DURATION) {
            comparator = new MeditationDurationComparator();
        } else if (mCurrentSortType == SORT_TYPE_TYPE) {
            comparator = new MeditationTechniqueComparator();
        } else if (mCurrentSortType == SORT_TYPE_COLLECTION) {
            comparator = new MeditationCollectionComparator();
        }else if(mCurrentSortType == SORT_TYPE_TEACHER) {
            comparator = new MeditationTeacherComparator();
        }

        return comparator;
    }

    @Override
    public BaseHeaderHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the row gets the right layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(getItemLayoutResId(), parent, false);

        // Going through getViewHolder lets a subclass supply its own holder type for the same
        // inflated layout.
        return getViewHolder(view);
    }

    /**
     * Returning true makes the button and its icon use each meditation's own colour instead of
     * mThemeColor.
     */
    protected boolean usesVariousMeditationColoring() {
        return false;
    }

    protected int getItemLayoutResId() {
        return R.layout.view_meditation_list_item;
    }

    protected boolean isCollectionNameVisible() {
        return false;
    }

    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Row holder whose fields are filled by ButterKnife. Holders are recycled, so bindView sets
     * every piece of row state again on each bind.
     */
    public class ViewHolder extends BaseHeaderRecyclerAdapter.BaseHeaderHolder {

        @BindView(R.id.container) ViewGroup mViewContainer;
        @BindView(R.id.tv_session_title) TextView mSessionTitle;
        @BindView(R.id.tv_session_technique_and_time) TextView mSessionTechniqueAndTime;
        @BindView(R.id.tv_session_collection_title) TextView mCollectionName;
        @BindView(R.id.fab_button) FabButton mProgressRingView;
        @BindView(R.id.teacher_image) CircleImageView mTeacherImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. A missing or mistyped view fails here,
            // when the holder is built.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(int position) {

            final Meditation meditation = (Meditation) getItemAtPosition(position);

            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous bind set.
            if (isCollectionNameVisible()) {
                mCollectionName.setVisibility(View.VISIBLE);
            } else {
                mCollectionName.setVisibility(View.GONE);
            }

            handleFabTransparency(meditation);

            handleTitleText(meditation, position);

            handleMetadataText(meditation);
            // Only zero is reset here; handleFabProgress applies positive values later, so a
            // recycled ring never keeps the previous row's progress.
            if (meditation.getProgress() == 0) {
                mProgressRingView.setProgress(0f);
            }

            if (shouldDisplayTeacher()) {
                mTeacherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleTeacherClick(meditation);
                    }
                });
                // The drawable id is looked up by the teacher's small image asset name through
                // getIdentifier, which returns 0 when no drawable has that name.
                Teacher teacher =
                        MSDatabaseHelper.getInstance().getTeacherById(meditation.getTeacher());
                mTeacherImage.setImageResource(
                        getContext().getResources().getIdentifier(teacher.getTeacherSmallImageAssetname(),
                                "drawable", getContext().getPackageName()));
            } else {
                mTeacherImage.setVisibility(View.GONE);
            }

            handleFabColor(meditation);

            // The button and the whole row both route to handleFabClick, so a tap anywhere on the
            // row acts like a tap on the button.
            mProgressRingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFabClick(meditation);
                }
            });

            mViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFabClick(meditation);
                }
            });

            setFabIcon(meditation);

            handleFabProgress(meditation);
        }

        protected boolean shouldDisplayTeacher() {
            return true;
        }

        /**
         * position is unused here, but it is passed so subclasses can fetch per-position data for
         * the title.
         */
        protected void handleTitleText(Meditation meditation, int position) {

            mSessionTitle.setText(meditation.getFormattedName());
        }

        protected void handleMetadataText(Meditation meditation) {

            // Download states take priority. Techniques and duration appear only when the
            // meditation is not failed, paused, pending or downloading.
            if (meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_ERRORED) {
                mSessionTechniqueAndTime.setText(R.string.metadata_download_failed);
            } else if (meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_PAUSED) {
                mSessionTechniqueAndTime.setText(R.string.metadata_download_paused);
            } else if (meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_PENDING) {

                mSessionTechniqueAndTime.setText(R.string.metadata_download_waiting);
            } else if (meditation.getDownloadState() == Meditation.STATE_DOWNLOADING) {
                StringBuilder stringBuilder = new StringBuilder();
                // While downloading the line reads as an amount "of" a total, both converted from
                // bytes by DataUtils.
                stringBuilder.append(DataUtils.getMBStringFromBytesDouble(meditation.currentDownloadedAmount));
                stringBuilder.append(" of ");
                stringBuilder.append(DataUtils.getMBStringFromBytesDouble(meditation.maxDownloadSize));
                mSessionTechniqueAndTime.setText(stringBuilder.toString());
            } else {

                List<String> columns = new ArrayList<>();

                // At most two techniques are shown. For example, techniques A, B and C give "A • B
                // •" followed by the duration string.
                int numToShow = meditation.getTechniques().size() > 2 ? 2 : meditation.getTechniques().size();

                for (int i = 0; i < numToShow; i++) {
                    String techName = meditation.getTechniques().get(i).getName();
                    columns.add(techName);
                }

                columns.add(TimeUtils.minutesStringFromDuration(meditation.getDuration()));

                String[] cols = columns.toArray(new String[columns.size()]);
                SpannableStringBuilder concatColumns = concatWithBullets(cols);

                mSessionTechniqueAndTime.setText(concatColumns);
            }
        }

        /**
         * Joins phrases with BULLET between neighbours and shrinks each bullet with a span that
         * runs from the end of its phrase to the end of the bullet. For ["A","B"], position is 1
         * after "A", the three-character bullet makes the span 1 to 4, and the result is "A • B".
         * An empty array yields an empty builder.
         */
        protected SpannableStringBuilder concatWithBullets(String... phrases) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i = 0; i < phrases.length; i++) {

                ssb.append(phrases[i]);
                final int position = ssb.length();

                if (i < phrases.length - 1) {
                    ssb.append(BULLET);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to the bullet from taking
                    // on the smaller size.
                    ssb.setSpan(new RelativeSizeSpan(BULLET_SIZE_PROPORTION), position,
                            ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return ssb;
        }

        protected void handleFabColor(Meditation meditation) {

            if (usesVariousMeditationColoring()) {
                String colorHex = meditation.getColor();

                // A meditation with no colour falls back to the same hex colour the default
                // constructor uses. Color.parseColor throws IllegalArgumentException on a
                // malformed string.
                if (colorHex == null) {
                    colorHex = "#18aca2";

                }

                int color = Color.parseColor(colorHex);

                mProgressRingView.setColor(color);
                mProgressRingView.setRingColor(color);
            } else {
                mProgressRingView.setColor(mThemeColor);
                mProgressRingView.setRingColor(mThemeColor);
            }
        }

        protected void handleFabTransparency(Meditation meditation) {

            // Downloaded and played states are fully opaque. Downloading dims the circle to 65 and
            // the ring to 91. Any other state uses a circle at 130 and hides the ring with alpha
            // 0.
            switch (meditation.getDownloadState()) {
                case Meditation.STATE_DOWNLOAD_COMPLETED:
                case Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED:
                case Meditation.STATE_MEDITATION_PLAYBACK_COMPLETED:
                    mProgressRingView.setCircleAlpha(OPAQUE_ALPHA);
                    mProgressRingView.setProgressAlpha(OPAQUE_ALPHA);
                    break;
                case Meditation.STATE_DOWNLOADING:
                    mProgressRingView.setCircleAlpha(DOWNLOADING_CIRCLE_ALPHA);
                    mProgressRingView.setProgressAlpha(DOWNLOADING_PROGRESS_ALPHA);
                    break;
                default:
                    mProgressRingView.setCircleAlpha(DEFAULT_CIRCLE_ALPHA);
                    mProgressRingView.setProgressAlpha(0);
                    break;
            }
        }

        protected void handleFabProgress(Meditation meditation) {

            // Only positive progress is applied here; the zero case is handled in bindView.
            if (meditation.getProgress() > 0) {
                mProgressRingView.setProgress(meditation.getProgress());
            }

            // The ring is hidden at 100% or once the download has completed.
            // STATE_MEDITATION_PLAYBACK_COMPLETED hides it only when progress is 100.
            if (meditation.getProgress() == 100 ||
                    meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_COMPLETED ||
                    meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED) {
                mProgressRingView.showProgress(false);
            }
        }

        /**
         * Picks the tint the same way handleFabColor does and passes the same drawable for both of
         * FabButton's icon slots.
         */
        protected void setFabIcon(Meditation meditation) {

            int color;
            Drawable icon;
            if (usesVariousMeditationColoring()) {
                String colorHex = meditation.getColor();

                if (colorHex == null) {
                    colorHex = "#18aca2";
                }

                color = Color.parseColor(colorHex);

            } else {
                color = mThemeColor;
            }

            icon = getFabIconFromMeditationDownloadState(meditation, color);

            mProgressRingView.setIcon(icon, icon);
        }

        protected Drawable getFabIconFromMeditationDownloadState(Meditation meditation, int tintColor) {
            switch (meditation.getDownloadState()) {
                // While downloading or pending the icon is transparent, so only the progress ring
                // shows.
                case Meditation.STATE_DOWNLOADING:
                case Meditation.STATE_DOWNLOAD_PENDING:

                    return ContextCompat.getDrawable(getContext(), R.drawable.transparent_drawable);

                case Meditation.STATE_DOWNLOAD_PAUSED:
                    return DrawableHelper.tintDrawableByColor(
                            getContext().getResources().getDrawable(R.drawable.ic_pause_white_24dp),
                            tintColor);
                case Meditation.STATE_DOWNLOAD_COMPLETED:
                    return DrawableHelper.tintDrawableByColor(
                            getContext().getResources().getDrawable(R.drawable.ic_play_arrow_white_24dp),
                            tintColor);
                case Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED:
                    return DrawableHelper.tintDrawableByColor(
                            getContext().getResources().getDrawable(R.drawable.download_label_new), tintColor);
                case Meditation.STATE_MEDITATION_PLAYBACK_COMPLETED:
                    // A played meditation shows a check mark only when it belongs to a course,
                    // meaning its course id is not empty. Otherwise its icon is blank.
                    if (!TextUtils.isEmpty(meditation.getCourseId())) {
                        return DrawableHelper.tintDrawableByColor(
                                getContext().getResources().getDrawable(R.drawable.ic_check_black_24dp),
                                tintColor);
                    } else {

                        return ContextCompat.getDrawable(getContext(), R.drawable.transparent_drawable);
                    }
                // Any other state, including not yet downloaded and errored, shows the download
                // arrow.
                default:
                    return DrawableHelper.tintDrawableByColor(
                            getContext().getResources().getDrawable(R.drawable.ic_arrow_downward_black_24dp),
                            tintColor);
            }
        }

        protected void handleFabClick(final Meditation meditation) {

            // MeditationClickUtil decides from the meditation which callback to invoke; this
            // holder handles only the pause and download requests.
            MeditationClickUtil.onFabClick(getContext(), meditation, new MeditationClickUtil.FabClickCallback() {
                @Override
                public void onPlayRequest(Meditation meditation) {

                }

                @Override
                public void onPauseRequest(Meditation meditation) {
                    pauseDownload(meditation);
                }

                @Override
                public void onDownloadRequest(Meditation meditation) {

                    downloadMeditation(meditation);
                }
            });
        }

        protected void downloadMeditation(Meditation meditation) {

            // Queued until the download starts
            meditation.setDownloadState(Meditation.STATE_DOWNLOAD_PENDING);

            // The event carries getMeditationType, so a subclass can tag its downloads with a
            // different type string.
            EventBus.getInstance()
                    .publishEvent(new AttemptMeditationDownloadEvent(meditation, getMeditationType()));

            // Matches the transparent icon that getFabIconFromMeditationDownloadState returns for
            // the pending state, so the row looks the same before and after a rebind.
            mProgressRingView.setIcon(R.drawable.transparent_drawable, R.drawable.transparent_drawable);

            // Refreshes the row at once so it shows the waiting text without a full rebind.
            handleMetadataText(meditation);
        }

        protected String getMeditationType() {
            return "MEDITATION";
        }

        protected void pauseDownload(Meditation meditation){

            // Paused download state
            meditation.setDownloadState(Meditation.STATE_DOWNLOAD_PAUSED);

            EventBus.getInstance().publishEvent(new MeditationDownloadPausedEvent(meditation));

            // The paused state is saved to the database as well as being announced on the event
            // bus.
            MSDatabaseHelper.getInstance()
                    .updateMeditationState(meditation, Meditation.STATE_DOWNLOAD_PAUSED);

            // The state is set before this call, so the icon switch resolves to the tinted pause
            // icon.
            setFabIcon(meditation);

            handleMetadataText(meditation);
        }

        protected void handleTeacherClick(Meditation meditation) {

            Teacher teacher =
                    MSDatabaseHelper.getInstance().getTeacherById(meditation.getTeacher());

            // Opens the teacher's detail screen for the teacher looked up from the meditation's
            // teacher id.
            getContext().startActivity(TeacherDetailActivity.getLaunchIntent(getContext(), teacher));
        }
    }
}
