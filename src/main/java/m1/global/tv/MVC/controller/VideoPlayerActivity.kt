/*
 * Plays one video in a full-screen ExoPlayer view and keeps a custom seek bar, time labels and
 * quality spinner in step with it. onCreate looks up the video record by the id in the intent,
 * builds the player, and starts the first stream URL of that record, or the URL extra when the
 * record or its first stream is missing. The player reports back through onPlayerStateChanged,
 * which sets the seek range and time format once, toggles the loading and play/pause views, and
 * closes the screen at the end. A 250 ms poll copies the position into the seek bar and label.
 * onDestroy stops that poll before releasing the player.
 */
package m1.global.tv.MVC.controller

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_video_player.*

import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

class VideoPlayerActivity : AppCompatActivity(), Player.EventListener {

    private var player: ExoPlayer? = null
    /**
     * UTC keeps Date(ms) formatting as elapsed time rather than local clock time; this default is
     * replaced once the duration is known.
     */
    private var progressDateFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Guards the one-time setup of seek range and time format at the first READY state.
     */
    private var durationSet = false
    private var progressDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)


        val urlStringFromSettings = intent.getStringExtra("urlVideo")
        // -1 is used when the extra is absent; the lookup result is treated as nullable everywhere
        // below.
        val videoId = intent.getIntExtra("idVideoData", -1)
        val videoData = M1GlobalData.shared.videos.getAtId(videoId)

        // Seek bar values are milliseconds, so it stays disabled until its max is set to the
        // duration.
        seekBarVideo.isEnabled = false
        titleLabel.text = videoData?.title

        videoView.controllerAutoShow = false
        videoView.controllerHideOnTouch = false

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)

        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        val player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        player.addListener(this)
        videoView.player = player
        player.playWhenReady = true
        this.player = player

        val defaultVideoUrl = videoData?.streamUrlOf(0)?.let { if (videoData != null) it.second else null
        } ?: urlStringFromSettings
        selectVideoUrl(defaultVideoUrl)


        seekBarVideo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Seeking happens only when the user lets go of the thumb, not on every progress
            // change.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val currentPosition = seekBar.progress
                    player.seekTo(currentPosition.toLong())
                }
            }
        })

        selectQualitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Switching quality re-prepares the player with the chosen stream and resumes from the
            // current position.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                videoData?.let { it ->
                    (it.streamUrlOf(position)?.second)?.let {   streamUrlString ->
                        selectVideoUrl(streamUrlString, player.currentPosition)
                    }
                }
            }
        }

        // Spinner labels come from the first element of each stream pair; entries whose pair is
        // null are skipped.
        videoData?.let {video ->
            var counter = 0
            val qualityOptionsList = mutableListOf<String>()
            while (counter < video.streamUrlsCount) {
                video.streamUrlOf(counter)?.let { pair ->
                    qualityOptionsList.add(pair.first)
                }
                counter++
            }
            selectQualitySpinner.adapter = ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, qualityOptionsList)
        }


        // Ticks every 250 ms on the main thread so views can be touched directly; it is disposed
        // in onDestroy.
        progressDisposable = Observable.interval(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    return@map player.currentPosition
                }
                .subscribe {
                    seekBarVideo.progress = it.toInt()
                    seekBarVideo.secondaryProgress = player.bufferedPosition.toInt()
                    timePassedLabel.text = progressDateFormat.format(Date(it))
                }
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // Disposed before release so no tick reads from a released player.
        progressDisposable?.dispose()
        player?.release()
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        // Idle, buffering and ended all count as loading here; only READY does not.
        val isBuffering = playbackState != Player.STATE_READY

        if (playbackState == Player.STATE_READY && !durationSet) {
            player?.let {
                val allTime = it.duration
                seekBarVideo.max = allTime.toInt()
                durationSet = true
                // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, so the pattern becomes
                // "HH:mm:ss" for both labels.
                progressDateFormat = SimpleDateFormat(formatFromTimeInterval(allTime)).apply { timeZone = TimeZone.getTimeZone("UTC") }
                allTimeLabel.text = progressDateFormat.format(Date(allTime))
                seekBarVideo.isEnabled = true
            }
        }

        // Reaching the end closes the player screen.
        if (playbackState == Player.STATE_ENDED) {
            onBackPressed()
        }

        playPauseCenterButton.visibility = if (isBuffering) View.GONE else View.VISIBLE
        progressLoading.visibility = if (isBuffering) View.VISIBLE else View.GONE

        // While loading, the controller stays up and cannot be hidden by touch.
        videoView.controllerAutoShow = !isBuffering
        videoView.controllerHideOnTouch = !isBuffering

        if (isBuffering) {
            videoView.showController()
        }

        // Selected state mirrors playWhenReady, and the screen stays on only while playing.
        playPauseButton.isSelected = playWhenReady
        playPauseCenterButton.isSelected = playWhenReady
        if (playWhenReady) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun actionCloseButton(view: View) = onBackPressed()

    fun actionPlayPauseButton(view: View) {
        player?.let {
            // Toggles from the button's selected state, which onPlayerStateChanged keeps equal to
            // playWhenReady.
            it.playWhenReady = !playPauseButton.isSelected
        }
    }

    /**
     * Picks a date pattern from the largest nonzero unit, using integer division: 45,000 ms gives
     * 0 min and "ss"; 90,000 ms gives 1 min and "mm:ss".
     */
    private fun formatFromTimeInterval(ms: Long): String {
        var thisLong = (ms / 1000).toInt()
        thisLong /= 60
        val mm = thisLong
        thisLong /= 60
        val hh = thisLong
        return if (hh > 0) {
            "HH:mm:ss"
        } else if (mm > 0) {
            "mm:ss"
        } else {
            "ss"
        }
    }

    private fun selectVideoUrl(videoUrl: String, seekTo: Long? = null) {
        // Only an "m3u8" suffix after the last dot of the URL path, without the query string,
        // selects HLS. Everything else goes to the extractor source.
        val format = Uri.parse(videoUrl).path?.split('.')?.lastOrNull()

        // Each call builds a fresh source, so preparing replaces whatever was playing.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "m1.global.tv."))
        val mediaSource: MediaSource = if (format == "m3u8") {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        } else {
            ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        }

        // Preparing the source comes before seeking, so the seek applies to the new stream; when
        // seekTo is null, playback begins where the player puts the new source by default.
        player?.prepare(mediaSource)

        seekTo?.let {
            player?.seekTo(it)
        }
    }
}
