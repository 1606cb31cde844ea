package norbezo.graph2d;

/**
 * The function an IPFunctionPlot draws.
 */
public interface FunctionDataModel extends GraphConst
{
	/**
	 * May narrow limits.x (start) and limits.y (end), which arrive infinite.
	 */
	void getDomain(int functionType, PlotPoint limits, IPFunctionPlot plot);

	/**
	 * value arrives with x and y set to input. Fills y for y_of_x, x for x_of_y, both for polar.
	 * Returns ok, or 2 for a function type it does not support.
	 */
	int getDataValue(int functionType, double input, PlotPoint value, IPFunctionPlot plot);
}
