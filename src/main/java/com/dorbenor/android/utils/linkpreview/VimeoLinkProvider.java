/*
 * Resolves a Vimeo link to a stream URL by fetching the player config for the VIDEO_ID in the link
 * metadata and reading request.files. getLink defers the work into a Single. getVideoLink prefers
 * an HLS entry and otherwise takes the first progressive file. It returns absent when neither
 * exists, or when the JSON does not match after the exception has been logged.
 */
package com.dorbenor.android.utils.linkpreview;

import com.dorbenor.android.repository.network.services.ContentDownloader;
import com.dorbenor.shared.clients.extensions.ExceptionKt;
import com.google.common.base.Optional;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VimeoLinkProvider implements VideoLinkProvider {
	@Override
	public Single<Optional<List<VideoLink>>> getLink(LinkClassifier.LinkInfo linkInfo) {
		return Single.fromCallable(() -> getVideoLink(linkInfo));
	}

	public final Optional<List<VideoLink>> getVideoLink(LinkClassifier.LinkInfo linkInfo) {
		ContentDownloader downloader = new ContentDownloader();
		String videoId = linkInfo.getMetadata().get("VIDEO_ID");
		// The lookup and the fetch are outside the try, so their failures surface as a Single error.
		String result = downloader.fetch(String.format(Locale.US, "https://player.vimeo.com/video/%s/config", videoId));
		try {
			JSONObject json = new JSONObject(result);
			JSONObject files = json.getJSONObject("request").getJSONObject("files");
			if (files.has("hls")) {
				JSONObject hls = files.getJSONObject("hls");
				String url;
				// If hls has no direct url, the url of the CDN named by default_cdn is used
				// instead; a failure there reaches the outer catch and gives absent.
				try {
					url = hls.getString("url");
				} catch (Exception e) {
					String defaultCdn = hls.getString("default_cdn");
					JSONObject cdns = hls.getJSONObject("cdns");
					url = cdns.getJSONObject(defaultCdn).getString("url");
				}
				return Optional.of(Arrays.asList(new VideoLink(url, VideoType.HLS)));
			} else if (files.has("progressive")) {
				// Index 0 is taken without regard to quality; an empty array throws and ends as
				// absent.
				String url = files.getJSONArray("progressive").getJSONObject(0).getString("url");
				return Optional.of(Arrays.asList(new VideoLink(url, VideoType.Other)));
			}
		} catch (Exception e) {
			ExceptionKt.log(e);
		}
		return Optional.absent();
	}
}
