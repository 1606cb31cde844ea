package norbezo.graph2d;

/**
 * Constants shared by the graph classes.
 */
public interface GraphConst
{
	// function results
	int ok = 0;

	// function types
	int y_of_x = 0;
	int x_of_y = 1;
	int polar = 2;

	// shapes of markers and shape blobs, as IPShapePainter draws them; bit 0x80000000 fills
	int SHAPE_NONE = 0;
	int SHAPE_CIRCLE = 1;
	int SHAPE_SQUARE = 2;
	int SHAPE_TRIANGLE_UP = 3;
	int SHAPE_TRIANGLE_DOWN = 4;
	int SHAPE_DIAMOND = 5;
}
