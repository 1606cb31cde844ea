package norbezo.graph2d;

/**
 * Base of the function models: the domain is left unbounded, so the plot clips to its axes.
 */
public abstract class FunctionData implements FunctionDataModel
{
	public void getDomain(int functionType, PlotPoint limits, IPFunctionPlot plot)
	{
	}

	public abstract int getDataValue(int functionType, double input, PlotPoint value,
		IPFunctionPlot plot);
}
