package com.renvitia.quickMessage.Utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.renvitia.quickMessage.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for replacing common text-based smileys with images
 */
public class EmoteParser {
	/**
	 * Order matters: entry i is the image for the i-th text in R.array.default_smiley_name.
	 * buildSmileyToRes rejects any length mismatch.
	 */
	public static final int[] DEFAULT_SMILEY_RES_IDS = { emoteArray.getSmileyResource(emoteArray.HEART),
			emoteArray.getSmileyResource(emoteArray.ROSE), emoteArray.getSmileyResource(emoteArray.SURPRISED),
			emoteArray.getSmileyResource(emoteArray.PIG), emoteArray.getSmileyResource(emoteArray.CLAP),
			emoteArray.getSmileyResource(emoteArray.YE), emoteArray.getSmileyResource(emoteArray.PITIFUL),
			emoteArray.getSmileyResource(emoteArray.LUCKY), emoteArray.getSmileyResource(emoteArray.WINK),
			emoteArray.getSmileyResource(emoteArray.ANGRY), emoteArray.getSmileyResource(emoteArray.DIZZY),
			emoteArray.getSmileyResource(emoteArray.PARENT), emoteArray.getSmileyResource(emoteArray.SERIOUS),
			emoteArray.getSmileyResource(emoteArray.DOZE), emoteArray.getSmileyResource(emoteArray.SWEAT),
			emoteArray.getSmileyResource(emoteArray.HAPPY), emoteArray.getSmileyResource(emoteArray.CRY),
			emoteArray.getSmileyResource(emoteArray.DOUBT), emoteArray.getSmileyResource(emoteArray.COLOR),
			emoteArray.getSmileyResource(emoteArray.MOON), emoteArray.getSmileyResource(emoteArray.HEART1),
			emoteArray.getSmileyResource(emoteArray.ROSE1), emoteArray.getSmileyResource(emoteArray.SURPRISED1),
			emoteArray.getSmileyResource(emoteArray.PIG1), emoteArray.getSmileyResource(emoteArray.CLAP1),
			emoteArray.getSmileyResource(emoteArray.YE1), emoteArray.getSmileyResource(emoteArray.PITIFUL1),
			emoteArray.getSmileyResource(emoteArray.LUCKY1), emoteArray.getSmileyResource(emoteArray.WINK1),
			emoteArray.getSmileyResource(emoteArray.ANGRY1), emoteArray.getSmileyResource(emoteArray.DIZZY1),
			emoteArray.getSmileyResource(emoteArray.PARENT1), emoteArray.getSmileyResource(emoteArray.SERIOUS1),
			emoteArray.getSmileyResource(emoteArray.DOZE1), emoteArray.getSmileyResource(emoteArray.SWEAT1),
			emoteArray.getSmileyResource(emoteArray.HAPPY1), emoteArray.getSmileyResource(emoteArray.CRY1),
			emoteArray.getSmileyResource(emoteArray.DOUBT1), emoteArray.getSmileyResource(emoteArray.COLOR1),
			emoteArray.getSmileyResource(emoteArray.MOON1), emoteArray.getSmileyResource(emoteArray.COLOR2),
			emoteArray.getSmileyResource(emoteArray.MOON2), };

	private final String[] smileyTexts;
	private final Pattern pattern;
	private final HashMap<String, Integer> smileyMap;

	/**
	 * Stays null until init runs, so getInstance called before init returns null.
	 */
	private static EmoteParser instance;

	public static EmoteParser getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new EmoteParser(context);
	}

	/**
	 * The texts are loaded first because both the map and the pattern are built from them.
	 */
	private EmoteParser(Context context) {
		this.context = context;
		smileyTexts = context.getResources().getStringArray(R.array.default_smiley_name);
		smileyMap = buildSmileyToRes();
		pattern = buildPattern();
	}

	/**
	 * Builds the hashtable we use for mapping the string version of a smiley
	 * (e.g. ":-)") to a resource ID for the icon version.
	 */
	private HashMap<String, Integer> buildSmileyToRes() {
		// Thrown at construction, so mismatched resource arrays fail at init instead of pairing
		// texts with the wrong images.
		if (DEFAULT_SMILEY_RES_IDS.length != smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		// If a text appears twice in the array, the later resource ID replaces the earlier one.
		HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(smileyTexts.length);
		for (int i = 0; i < smileyTexts.length; i++) {
			smileyToRes.put(smileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
		}

		return smileyToRes;
	}

	/**
	 * Builds the regular expression we use to find smileys in
	 * {@link #addemoteArraypans}.
	 */
	private Pattern buildPattern() {
		// Set the StringBuilder capacity with the assumption that the average
		// smiley is 3 characters long.
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

		// Build a regex that looks like (:-)|:-(|...), but escaping the smilies
		// properly so they will be interpreted literally by the regex matcher.
		patternString.append('(');
		// Regex alternatives are tried in array order. When one smiley is a prefix of another, the
		// one listed first wins: with "a" before "ab", the text "ab" matches only "a".
		for (String s : smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Replace the extra '|' with a ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		// For texts ":)" and ":(" the pattern becomes (\Q:)\E|\Q:(\E), so each text is matched
		// literally.
		return Pattern.compile(patternString.toString());
	}

	private final Context context;

	/**
	 * Adds ImageSpans to a StringBuilder that replace 'smeiley' tokens with the
	 * matching smiley images.
	 */
	public CharSequence addemoteArraypans(CharSequence text) {

		// A null input yields an empty string instead of an exception.
		if (text == null) {
			// Return an empty string if text is null.
			return "";
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		// Every match gets an image span, but the underlying characters are kept, so copying the
		// text still yields the typed smiley.
		while (matcher.find()) {
			int resId = smileyMap.get(matcher.group());
			// EXCLUSIVE_EXCLUSIVE stops the image span from spreading over text typed just before
			// or after the smiley.
			builder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}
}
