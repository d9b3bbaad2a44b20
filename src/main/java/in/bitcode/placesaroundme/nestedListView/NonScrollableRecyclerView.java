/*
 * A RecyclerView that measures its children with a near-unlimited height cap, then writes the
 * resulting height into its own layout params, so it takes its full content height instead of a
 * bounded one.
 */
package in.bitcode.placesaroundme.nestedListView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NonScrollableRecyclerView extends RecyclerView {

	public NonScrollableRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NonScrollableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollableRecyclerView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {

		// Measure with an unbounded height so every child is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The cap is shifted right by two because MeasureSpec keeps the mode in the top two bits,
		// leaving 30 bits for the size.
		super.onMeasure(widthSpec, expandSpec);

		ViewGroup.LayoutParams params = getLayoutParams();
		// Pinning the measured height into the layout params makes later layout passes ask for
		// exactly the content height.
		params.height = getMeasuredHeight();
	}
}
