// The host that starts the app here: Robolectric stands in for the Android device. It starts the
// Places stand-in, launches MainActivity as the launcher does, then prints what the screen shows
// and saves it as a PNG (target/screen.png). Run: mvn -B -q test -Dtest=AppHost
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import places.PlacesServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        PlacesServer.ensureStarted();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("in.bitcode.placesaroundme", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        GridView grid = (GridView) activity.findViewById(R.id.gridViewPlacesCategory);
        StringBuilder tiles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            tiles.append(i == 0 ? "" : ", ").append(((TextView) tile.findViewById(R.id.categoryNameGrid)).getText());
        }
        System.out.println("Categories (" + grid.getAdapter().getCount() + "): " + tiles);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
