/*
 * Turns a Coub link into a video URL. getLink defers getVideoLink into a Single, and getVideoLink
 * fetches the coub's JSON using the VIDEO_ID from the link metadata, reads file_versions.mobile,
 * and passes its gifv string through decodeUrl. JSON failures are logged, and they give an absent
 * result, as does a failed decode.
 */
package com.dorbenor.android.utils.linkpreview;

import android.util.Base64;

import com.dorbenor.android.repository.network.services.ContentDownloader;
import com.dorbenor.shared.clients.extensions.ExceptionKt;
import com.google.common.base.Optional;

import io.reactivex.Single;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CoubLinkProvider implements VideoLinkProvider {
	@Override
	public Single<Optional<List<VideoLink>>> getLink(LinkClassifier.LinkInfo linkInfo) {
		// fromCallable runs getVideoLink again on every subscription, so each subscriber repeats
		// the network fetch.
		return Single.fromCallable(() -> getVideoLink(linkInfo));
	}

	public final Optional<List<VideoLink>> getVideoLink(LinkClassifier.LinkInfo linkInfo) {
		ContentDownloader downloader = new ContentDownloader();
		// The lookup and the fetch sit outside the try, so their failures reach the Single as errors
		// rather than as absent.
		String videoId = linkInfo.getMetadata().get("VIDEO_ID");
		String result = downloader.fetch(String.format(Locale.US, "https://coub.com/api/v2/coubs/%s.json", videoId));
		try {
			JSONObject json = new JSONObject(result);
			JSONObject mobile = json.getJSONObject("file_versions").getJSONObject("mobile");
			String video = decodeUrl(mobile.getString("gifv"));
			// The audio URL serves only as a presence check and is not returned; a missing or
			// empty audio array throws, and the result ends up absent.
			String audio = mobile.getJSONArray("audio").getString(0);
			if (video != null && audio != null) {
				return Optional.of(Arrays.asList(new VideoLink(video, VideoType.Other)));
			}
		} catch (Exception e) {
			ExceptionKt.log(e);
		}
		return Optional.absent();
	}

	// The URL is Base64 with the letter case swapped; swap it back before decoding.
	public final String decodeUrl(String alphaDecode) {
		StringBuilder builder = new StringBuilder(alphaDecode);
		for (int i = 0; i < builder.length(); i++) {
			char character = builder.charAt(i);
			// Example: 'a' lowercases to itself and so becomes 'A', 'B' becomes 'b', and digits,
			// '+', '/' and '=' stay as they are.
			char real = Character.toLowerCase(character);
			if (character == real) {
				real = Character.toUpperCase(character);
			}
			builder.setCharAt(i, real);
		}
		try {
			// Flag 0 is Base64.DEFAULT; invalid Base64 throws and yields null, which getVideoLink
			// turns into absent.
			return new String(Base64.decode(builder.toString(), 0), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
