/*
 * Opens the rules screen and checks that its text is shown as styled text, not as markup.
 */
package hu.talletra.terc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesActivityTest {

	@Test
	public void rulesAreRenderedFromHtml() {
		GameRulesActivity rules = Robolectric.setupActivity(GameRulesActivity.class);
		CharSequence text = ((TextView) rules.findViewById(R.id.roulesDetail)).getText();
		assertTrue(text.toString().contains("terc"));
		assertFalse(text.toString().contains("<b>"));
		// Bold tags parsed from HTML become StyleSpans, so finding one shows the markup took
		// effect.
		assertTrue(((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0);
	}
}
