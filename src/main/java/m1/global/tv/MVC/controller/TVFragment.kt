/*
 * Runs a live TV screen: an ExoPlayer view on top and a ViewPager below with two tabbed child
 * fragments. onViewCreated builds the tabs, creates the player only for a subscribed user whose
 * banner data has a first stream, and wires the play/pause, fullscreen and quality controls.
 * selectVideoUrl is the one place that prepares the player with a stream, both at start and when
 * the quality spinner changes. The player reports back through onPlayerStateChanged, which drives
 * the loading indicator, the selected state of the play buttons and the keep-screen-on flag.
 * onDestroyView releases the player and sets it back to null, so the later null-safe player calls
 * do nothing.
 */
package m1.global.tv.MVC.controller

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.google.android.exoplayer2.Player

import m1.global.tv.MVC.controller.TV.TVProgrammsListFragment
import m1.global.tv.MVC.controller.TV.TVProvidersListFragment
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter
import m1.global.tv.data.M1GlobalData

////////////////////////////////////////////////////////////////////////////////////////////////////

class TVFragment : Fragment()
    , Player.EventListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tv, container, false)
    }

    // Created once with the fragment and handed to the tab adapter each time the view is built, so
    // a recreated view reuses the same instances.
    private val programsFragment = TVProgrammsListFragment()
    private val tvProvidersListFragment = TVProvidersListFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the player and its listener exist, because onPlayerStateChanged and the
        // fullscreen methods read this lateinit field.
        videoView = view.findViewById(R.id.videoView)

        val fragmentList = listOf<Pair<String, Fragment>>(
            Pair( "Расписание", programsFragment)
            , Pair( "Где смотреть?", tvProvidersListFragment)
        )

        // The child fragment manager nests the tab fragments inside this fragment, so they follow
        // its lifecycle.
        childFragmentManager?.let { fragmentManager ->
            view.findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
                viewPager.adapter =
                    TabsAdapter(
                        fragmentManager
                        , fragmentList
                    )
                view.findViewById<TabLayout>(R.id.tabLayout).let {
                    // Builds one tab per adapter page and keeps the selected tab and the visible
                    // page in step.
                    it.setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
                }
            }
        }

        // The player is built only for a subscribed user and when banner data has a stream at
        // index 0. Otherwise player stays null, and the play, quality and lifecycle calls do nothing.
        M1GlobalData.shared.mainPage.tvBannerData?.let { tvBannerData ->
            tvBannerData.streamUrlOf(0)?.takeIf { M1GlobalData.shared.user.isSubscribed }?.let { streamUrl ->
                val bandwidthMeter = com.google.android.exoplayer2.upstream.DefaultBandwidthMeter()
                // Adaptive selection lets the player switch between variants of a stream using the
                // bandwidth that the meter measures.
                val videoTrackSelectionFactory = com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter)
                val trackSelector = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory)

                val player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector)
                view.findViewById<com.google.android.exoplayer2.ui.SimpleExoPlayerView>(R.id.videoView).player = player

                // Set before selectVideoUrl, which prepares this.player.
                this.player = player
                // The second element of the pair is the URL. The first is the name shown in the
                // quality spinner.
                selectVideoUrl(streamUrl.second)

                // From here on, state changes reach onPlayerStateChanged, which updates the
                // buttons and the loading indicator.
                player.addListener(this)
                player.playWhenReady = true
                // The controller is shown at start and does not hide on touch until
                // onPlayerStateChanged reports READY and turns auto show and hide on touch back
                // on.
                view.findViewById<com.google.android.exoplayer2.ui.SimpleExoPlayerView>(R.id.videoView).setControllerAutoShow(false)
                view.findViewById<com.google.android.exoplayer2.ui.SimpleExoPlayerView>(R.id.videoView).setControllerHideOnTouch(false)
                view.findViewById<com.google.android.exoplayer2.ui.SimpleExoPlayerView>(R.id.videoView).showController()
            }
        }

        // The dialog is created on every view creation, before the fullscreen button below can
        // open it.
        initFullscreenDialog()

        view.findViewById<AppCompatImageButton>(R.id.playPauseButton).let { playPauseButton ->
            val onClickListener = object: android.view.View.OnClickListener {
                // One listener object serves both the bottom and the center play/pause buttons.
                override fun onClick(v: View?) {
                    // Live TV needs a subscription, as in Activity_Start.StartTV.
                    if (!M1GlobalData.shared.user.isSubscribed)
                        startActivity(android.content.Intent(context, m1.global.tv.MVC.controller.Profile.SubscriptionsActivity::class.java))
                    this@TVFragment.player?.let {
                        // onPlayerStateChanged selects the button while playWhenReady is true, so
                        // a tap on a selected button pauses and a tap on an unselected one
                        // resumes.
                        if (view.findViewById<AppCompatImageButton>(R.id.playPauseButton).isSelected)
                            it.playWhenReady = false
                        else
                            it.playWhenReady = true
                    }
                }
            }

            playPauseButton.setOnClickListener(onClickListener)
            view.findViewById<AppCompatImageButton>(R.id.playPauseCenterButton).let { playPauseCenterButton ->
                playPauseCenterButton.setOnClickListener(onClickListener)
            }
        }

        view.findViewById<AppCompatImageButton>(R.id.fullScreenButton).let { fullScreenButton ->
            fullScreenButton.setOnClickListener(object: android.view.View.OnClickListener {
                override fun onClick(v: View?) {
                    // The button's selected state mirrors fullscreen: openFullscreenDialog sets it
                    // and closeFullscreenDialog clears it.
                    if (view.findViewById<AppCompatImageButton>(R.id.fullScreenButton).isSelected)
                        closeFullscreenDialog()
                    else
                        openFullscreenDialog()
                }
            })
        }

        M1GlobalData.shared.mainPage.tvBannerData?.let { tvBannerData ->
            view.findViewById<AppCompatSpinner>(R.id.selectQualitySpinner).let { selectQualitySpinner ->
                // The stream names, in stream index order.
                selectQualitySpinner.adapter = android.widget.ArrayAdapter(requireContext(), R.layout.support_simple_spinner_dropdown_item, (0 until tvBannerData.streamUrlsCount).map { tvBannerData.streamUrlOf(it)?.first ?: "" })
                selectQualitySpinner.onItemSelectedListener = object: android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Re-prepares with the chosen stream and passes the current position, so
                        // playback resumes at the same point. With no player, seekTo is null and
                        // selectVideoUrl prepares nothing.
                        tvBannerData.streamUrlOf(position)?.second?.let { selectVideoUrl(it, this@TVFragment.player?.currentPosition) }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback when the fragment comes back to the foreground. With no player this
        // does nothing.
        player?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        // Pauses without releasing, so onResume can continue with the same player.
        player?.playWhenReady = false
    }

    override fun onDestroyView() {
        // The dialog is dismissed first because it holds videoView while fullscreen is open.
        mFullScreenDialog?.dismiss()
        player?.release()
        // Nulling the field makes the button, spinner and lifecycle calls skip the player, since
        // each reaches it through a null-safe call.
        player = null
        super.onDestroyView()
        // Cleared here because the released player sends no more state changes to clear it.
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    var player: com.google.android.exoplayer2.ExoPlayer? = null
    // Kept here: while fullscreen is open the player view lives in the dialog, outside this view.
    private lateinit var videoView: com.google.android.exoplayer2.ui.SimpleExoPlayerView

    // Picks a media source type from the URL's extension and prepares the current player with it.
    // If there is no player, the source is built and nothing else happens.
    fun selectVideoUrl(videoUrl: String, seekTo: Long? = null) {
        // The extension is the text after the last '.' of the URL path, without the query string;
        // for example ".../live/index.m3u8" gives
        // "m3u8", which selects HLS. Any other value, or no dot at all, uses the progressive
        // extractor source.
        val ext = android.net.Uri.parse(videoUrl).path?.split('.')?.lastOrNull()
        val dataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,
            com.google.android.exoplayer2.util.Util.getUserAgent(context, "m1.global.tv.") )

        val mediaSource = when (ext) {
            "m3u8" -> com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory).createMediaSource(android.net.Uri.parse(videoUrl))
            else -> com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(android.net.Uri.parse(videoUrl))
        }

        this@TVFragment.player?.prepare(mediaSource)
        // The seek follows prepare so that it applies to the new source. With null, the source
        // starts at its default position.
        seekTo?.let { this@TVFragment.player?.seekTo(it) }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Any state other than READY counts as buffering, including IDLE and ENDED. For example,
        // ENDED hides the center button and shows the progress bar.
        val isBufering = (playbackState != com.google.android.exoplayer2.Player.STATE_READY)
        val isPlaying = playWhenReady
        view!!.findViewById<AppCompatImageButton>(R.id.playPauseCenterButton).visibility = if (isBufering) android.view.View.GONE else android.view.View.VISIBLE
        view!!.findViewById<android.widget.ProgressBar>(R.id.progressLoading).visibility = if (isBufering) android.view.View.VISIBLE else android.view.View.GONE
        // While buffering, the controller neither shows itself nor hides on touch.
        videoView.setControllerAutoShow(!isBufering)
        videoView.setControllerHideOnTouch(!isBufering)
        view!!.findViewById<AppCompatImageButton>(R.id.playPauseButton).isSelected = isPlaying
        view!!.findViewById<AppCompatImageButton>(R.id.playPauseCenterButton).isSelected = isPlaying

        // The screen stays on whenever playWhenReady is true, even while buffering, and may turn
        // off once paused.
        if (isPlaying)
            activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private var mExoPlayerFullscreen: Boolean = false
    private var mFullScreenDialog: android.app.Dialog? = null

    private fun initFullscreenDialog() {
        // The dialog uses VideoPlayerFullscreenTheme and gets an opaque black background below, so
        // nothing shows around the video.
        mFullScreenDialog = android.app.Dialog(requireContext(), R.style.VideoPlayerFullscreenTheme)

        mFullScreenDialog?.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0xff000000.toInt()))
        // The back key cancels the dialog. Routing that to closeFullscreenDialog puts videoView
        // back and restores portrait, as the button does.
        mFullScreenDialog?.setOnCancelListener(object : android.content.DialogInterface.OnCancelListener {
            override fun onCancel(dialog: android.content.DialogInterface?) {
                closeFullscreenDialog()
            }
        })
    }

    private fun openFullscreenDialog() {
        // User landscape lets the device turn to either landscape side.
        activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        (videoView.parent as android.view.ViewGroup).removeView(videoView)
        // A view may have only one parent, so it is removed from its container first and then
        // added to the dialog to fill it.
        mFullScreenDialog?.addContentView(videoView, android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT))
        view!!.findViewById<AppCompatImageButton>(R.id.fullScreenButton).isSelected = true
        // This flag is only written here and in closeFullscreenDialog. The open state is read from
        // the button's selected state.
        mExoPlayerFullscreen = true
        mFullScreenDialog?.show()
    }

    private fun closeFullscreenDialog() {
        activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (videoView.parent as android.view.ViewGroup).removeView(videoView)
        // Re-added to its container in the fragment layout, after any other children of that
        // container.
        view!!.findViewById<android.widget.FrameLayout>(R.id.videoViewContainer).addView(videoView)
        mExoPlayerFullscreen = false
        // The dialog is dismissed only after the view has been moved back, so videoView is never
        // left inside a closed dialog.
        mFullScreenDialog?.dismiss()
        view!!.findViewById<AppCompatImageButton>(R.id.fullScreenButton).isSelected = false
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
}

////////////////////////////////////////////////////////////////////////////////////////////////////
