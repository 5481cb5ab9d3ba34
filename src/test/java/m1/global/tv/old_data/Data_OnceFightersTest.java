package m1.global.tv.old_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.util.Locale;
import org.junit.Test;

/** The fighter page shows what Normalize makes of the server's fighter record. */
public class Data_OnceFightersTest {
    @Test
    public void normalizeShowsBothUnitsAndMakesTheSlugAUrl() {
        Locale.setDefault(Locale.US);
        Data_OnceFighters f = new Gson().fromJson("{\"id\":\" 12 \",\"slug\":\"ivan\",\"weight\":\"70\","
                + "\"height\":\"180\",\"category_id\":\"3\",\"champion\":\"1\",\"country\":\"Not defined\"}",
                Data_OnceFighters.class);
        f.Normalize();
        assertTrue(f.isSuccess);
        assertEquals(12, f.Id);
        assertEquals(3, f.id_category);
        assertEquals(1, f.IsChamp);
        assertEquals(70, f.iWeight);
        assertEquals("70.0 kg (154.5 lb)", f.Weight);
        assertEquals("180 cm (5' 10'')", f.Hight);
        assertEquals("https://video.fightleague.example/fighters/ivan.html", f.Slug);
        assertEquals("", f.From_country);
    }

    @Test
    public void unparseableNumbersKeepTheirText() {
        Data_OnceFighters f = new Data_OnceFighters();
        f.Weight = "n/a";
        f.Champion = "0";
        f.Normalize();
        assertEquals("n/a", f.Weight);
        assertEquals(0, f.iWeight);
        assertEquals(0, f.IsChamp);
    }
}
