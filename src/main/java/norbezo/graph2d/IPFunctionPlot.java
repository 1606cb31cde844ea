package norbezo.graph2d;

import java.awt.Graphics;
import java.beans.Beans;

/**
* Plots a function.  The default function is a cardiod!  See {@link FunctionDataModel}.
* The function can be parametric or can be defined by y=f(x) or x=f(y).
* Added the ability to check for asymptotes.  The result is
* dependent on the number of points plotted.
*/

public class IPFunctionPlot extends PlotFunc implements GraphConst
{
	private double plotStart; /** First value of function to plot.*/
	private double plotEnd;	 /** Last value of function to plot */
	private boolean useDefaultLimits=true; /** True if default limits are to be used. */
	private boolean useDefaultPoints=true; /** True if default number of points are to be used. */
	private int numberPoints=0;	/** Number of data values to plot. */

	private int functionType=x_of_y;	/** Defines the type of function. See {@link GraphConst}. */
	private FunctionDataModel data; /** Data model for a function.  See {@link FunctionDataModel}. */
	private boolean showDesignTimeSample=true; /** Specifies if a sample function should be displayed at design time. */
	private boolean checkAsymptote; /** Specifies if the function should be checked for an asymptote. */

	/**
	* Draw a line between computed points.
	*/
	private void drawLine(Graphics g,PlotPoint pt1,PlotPoint pt2)
		{
			IPGraph2d graph=getGraph();

			int x1=graph.worldXToView(pt1.x);
			int y1=graph.worldYToView(pt1.y);
			int x2=graph.worldXToView(pt2.x);
			int y2=graph.worldYToView(pt2.y);
			g.drawLine(x1,y1,x2,y2);
		}

	/**
	* Return the slope of the function at specified value.
	* If we have data, we compute two points on either side
	* and then use them to compute the slope.
	*/
	public double getSlope(double t)
		{
			double slope=0;
			int err=0;


			if (data!=null)
			{
				PlotPoint limits=calcPlotLimits(data);
				// The step is 0.1% of the plot range, so a range of 0 to 10 gives dt=0.01.
				double dt=.001*(limits.y-limits.x);
				double t1=t-dt;
				double t2=t+dt;

				PlotPoint pt[]=new PlotPoint[2];
				pt[0]=new PlotPoint();
				pt[1]=new PlotPoint();

				int iCount=0;
				pt[iCount].x=t-dt;
				// Both coordinates are seeded with the parameter, so the coordinate the model
				// leaves unset still holds the input value.
				pt[iCount].y=pt[iCount].x;
				err=data.getDataValue(functionType,pt[iCount].x,pt[iCount],this);
				if (err==ok) iCount++;

				pt[iCount].x=t+dt;
				pt[iCount].y=pt[iCount].x;
				err=data.getDataValue(functionType,pt[iCount].x,pt[iCount],this);
				if (err==ok) iCount++;

				// If only one side evaluated, the point at t itself becomes the second point,
				// giving a one-sided slope.
				if (iCount==1)
				{
					pt[iCount].x=t;
					pt[iCount].y=pt[iCount].x;
					err=data.getDataValue(functionType,pt[iCount].x,pt[iCount],this);
					if (err==ok) iCount++;
				}

				if (iCount==2)
				{
					slope=(pt[1].y-pt[0].y)/(pt[1].x-pt[0].x);
				}
			}
			// Stays 0 when there is no data or fewer than two points could be evaluated.
			return slope;
		}
	/**
	* Calculate the number of points to draw based on User
	* Input.
	*/
	private int calcPlotPoints()
		{
			// A user-set count is returned unchecked.
			if (useDefaultPoints==false) return numberPoints;

			int n=100;

			IPGraph2d graph=getGraph();

			if (functionType==y_of_x)
			{
				PlotPoint limits=calcPlotLimits(getData());
				double tmin=Math.max(graph.getXAxisMinimum(),limits.x);
				double tmax=Math.min(graph.getXAxisMaximum(),limits.y);
				// One point per pixel column, so view columns 10 to 109 give n=100. Polar keeps
				// the default of 100.
				n=graph.worldXToView(tmax)-graph.worldXToView(tmin)+1;
			}
			else if (functionType==x_of_y)
			{
				PlotPoint limits=calcPlotLimits(getData());
				double tmin=Math.max(graph.getYAxisMinimum(),limits.x);
				double tmax=Math.min(graph.getYAxisMaximum(),limits.y);
				// The subtraction runs the other way from x, so the count is positive when view y
				// falls as world y rises.
				n=graph.worldYToView(tmin)-graph.worldYToView(tmax)+1;
			}

			return n;
		}
	/**
	* Adjust the plot limits based on User Input.
	*/
	private PlotPoint calcPlotLimits(FunctionDataModel dataModel)
		{
			// x holds the start and y the end. They stay infinite unless the model or the axes
			// narrow them.
			PlotPoint limits=new PlotPoint(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
			if (dataModel!=null)
			{
				dataModel.getDomain(functionType, limits,this);

				// User limits can only narrow the model's domain, never widen it.
				if (!useDefaultLimits)
				{
					limits.x=Math.max(limits.x,plotStart);
					limits.y=Math.min(limits.y,plotEnd);
				}

				// Only y_of_x and x_of_y are clipped to the visible axis. Polar depends on a
				// finite domain from the model or the user.
				if (functionType==y_of_x)
				{
					limits.x=Math.max(limits.x,getGraph().getXAxisMinimum());
					limits.y=Math.min(limits.y,getGraph().getXAxisMaximum());
				}
				else if (functionType==x_of_y)
				{
					limits.x=Math.max(limits.x,getGraph().getYAxisMinimum());
					limits.y=Math.min(limits.y,getGraph().getYAxisMaximum());
				}
			}

			return limits;
		}

	/**
	* Returns the closest pixel distance to line or data point.
	*/
	public int getClosestDist(double x, double y)
		{
			int dist=Integer.MAX_VALUE;

			if (isVisible()==false) return dist;
			if (data==null) return dist;

			PlotPoint limits=calcPlotLimits(data);

			int n=calcPlotPoints();

			int xp=getGraph().worldXToView(x);
			int yp=getGraph().worldYToView(y);

			if (functionType==FunctionDataModel.polar)
			{
				//assume no grids for these functions
				if (limits.x<=Double.NEGATIVE_INFINITY || limits.y>=Double.POSITIVE_INFINITY)
					return dist;
			}

			double tmin=limits.x;
			double tmax=limits.y;

			// Guards the division by n-1 below.
			if (n<=1) return dist;

			//compute data points

			double dt=(tmax-tmin)/(n-1);
			PlotPoint pt=new PlotPoint();
			PlotPoint ptold=new PlotPoint();
			boolean lastPointOK=false;

			for (int i=0;i<n;i++)
			{
				double t=tmin+i*dt;
				pt.x=t;
				pt.y=t;
				int err=data.getDataValue(functionType,t,pt,this);

				if (lastPointOK==true && err==FunctionDataModel.ok)
				{
					double d=getDistSquare(xp,yp,ptold,pt);
					if (d<dist) dist=(int)d;
				}

				// Only a point that evaluated ok starts the next segment, so a failed point breaks
				// the chain.
				lastPointOK=false;

				switch(err)
				{
					case FunctionDataModel.ok:
						lastPointOK=true;
						ptold.setLocation(pt);
						break;

					default:
						break;
				}
			}

			// Distances are kept squared and the root is taken once. MAX_VALUE means no segment
			// was measured.
			if (dist>=Integer.MAX_VALUE)
				return Integer.MAX_VALUE;
			else
				return (int)Math.round(Math.sqrt(dist));

		}

	/**
	* Examine the results to determine if
	* the function has an asymptote between the points listed.
	* We compute the slope between the two points as well as the slopes
	* of two points outside the two original points.  If the sign of
	* the original slope is opposite to the slope of the left point
	* and the same as the right point, we have a potential asymptote.
	*/
	protected boolean processAsymptote(FunctionDataModel data,Graphics g,double t[],PlotPoint pts[],double dt)
		{
			// pts[4] is scratch space. x holds this segment's slope and y the previous segment's
			// slope.
			final int slopePt=4;

			pts[slopePt].x=(pts[1].y-pts[0].y)/(pts[1].x-pts[0].x);

			try
			{
				// Only a sign change between the previous and current slope is examined. The first
				// segment sees a previous slope of 0 and never qualifies.
				if (pts[slopePt].x*pts[slopePt].y<0)
				{

					//find point to left

					double t1=t[0]-dt*0.001;


					// Probe 0.1% of a step left of t[0], and retry once at 0.2% before giving up.
					if (getDataValue(data,t1,pts[2])!=ok)
					{
						t1=t1-dt*0.001;
						if (getDataValue(data,t1,pts[2])!=ok)
							return false;
					}

					//compute s1, the slope of the segment left of
					//the asymptote.  The sign of s1 determines if
					//there truly is an asymptote.  If s1 is the same
					//sign as the slope between the two end points,
					//there is no asymptote between the points.
					//We also need to check the other end to see that
					//the sign changes.

					double s1=(pts[0].y-pts[2].y)/(pts[0].x-pts[2].x);
					// The left slope must share the previous segment's sign.
					if (s1*pts[slopePt].y>0)	// found an asymptote
					{
						//look for point to the right

						double t2=t[1]+dt*0.001;

						if (getDataValue(data,t2,pts[3])!=ok)
						{
							t2=t2+dt*0.001;
							if (getDataValue(data,t2,pts[3])!=ok)
								return false;
						}

						double s2=(pts[3].y-pts[1].y)/(pts[3].x-pts[1].x);
						// The right slope must also share that sign, or the change of sign is not
						// treated as an asymptote.
						if (s1*s2<=0) return false; 	// no asymptote

						System.out.println("Found Aymptote between "+pts[0]+" and "+pts[1]);

						int xdir;
						double xlim;
						// The direction from the probe to pts[0] decides which screen edge the
						// left branch heads toward.
						if (pts[0].x>pts[2].x)
						{
							xdir=1;
							xlim=getGraph().getXAxisMaximum();
						}
						else
						{
							xdir=-1;
							xlim=getGraph().getXAxisMinimum();
						}

						int ydir;
						double ylim;
						if (pts[0].y>pts[2].y)
						{
							ydir=1;
							ylim=getGraph().getYAxisMaximum();
						}
						else
						{
							ydir=-1;
							ylim=getGraph().getYAxisMinimum();
						}

						int cnt=0;
						t1=t[0];
						t2=t[1];
						pts[2].x=pts[0].x;
						pts[2].y=pts[0].y;
						// Up to 10 samples stepping by tenths from t[0] toward t[1]. A line is
						// drawn only once a sample leaves the view.
						while (cnt<10)
						{
							//check if point has left the screen
							if (xdir>0 && pts[2].x>xlim ||
								xdir<0 && pts[2].x<xlim ||
								ydir>0 && pts[2].y>ylim ||
								ydir<0 && pts[2].y<ylim)
							{
								drawLine(g, pts[0],pts[2]);
								break;
							}
							cnt++;
							double tt=t1+(cnt/(double)10)*(t2-t1);
							if (getDataValue(data,tt,pts[2])==ok)
							{
							}

						}

						// Same as above for the right branch, stepping back from t[1].
						if (pts[1].x>pts[3].x)
						{
							xdir=1;
							xlim=getGraph().getXAxisMaximum();
						}
						else
						{
							xdir=-1;
							xlim=getGraph().getXAxisMinimum();
						}
						if (pts[1].y>pts[3].y)
						{
							ydir=1;
							ylim=getGraph().getYAxisMaximum();
						}
						else
						{
							ydir=-1;
							ylim=getGraph().getYAxisMinimum();
						}
						cnt=0;
						t1=t[0];
						t2=t[1];
						pts[3].x=pts[1].x;
						pts[3].y=pts[1].y;
						while (cnt<10)
						{
							if (xdir>0 && pts[3].x>xlim ||
								xdir<0 && pts[3].x<xlim ||
								ydir>0 && pts[3].y>ylim ||
								ydir<0 && pts[3].y<ylim)
							{
								drawLine(g, pts[3],pts[1]);
								break;
							}
							cnt++;
							double tt=t2-(cnt/(double)10)*(t2-t1);
							if (getDataValue(data,tt,pts[3])==ok)
							{
							}
						}
						// Storing 0 as the previous slope keeps the next segment from
						// re-triggering on the same sign change.
						pts[slopePt].x=0;
						return true;
					}
				}
			}
			finally
			{
				// Runs on every return, so the current slope always becomes the previous slope for
				// the next call.
				pts[slopePt].y=pts[slopePt].x;
			}
			return false;
		}
	/**
	* Get a data point.
	*/
	public int getDataValue(FunctionDataModel data,double t,PlotPoint pt)
		{
			pt.x=t;
			pt.y=t;
			int err=data.getDataValue(functionType,t,pt,this);
			// NaN or infinite results count as failures, so no line is drawn to them.
			if (err==ok && (Double.isNaN(pt.x) || Double.isNaN(pt.y) || Double.isInfinite(pt.x) || Double.isInfinite(pt.y)))
				err=1;
			return err;
		}
	/**
	* Draw the function.  If data is not present, we
	* use the SampleData.
	*/
	public void draw(Graphics g)
		{
			if (isVisible()==false) return;

			FunctionDataModel myData;
			// A sample is drawn only at design time with showDesignTimeSample set. Otherwise
			// nothing is drawn.
			if (data==null) myData=generateSampleData();
			else myData=data;

			if (myData==null) return;

			PlotPoint limits=calcPlotLimits(myData);

			int n=calcPlotPoints();
			// Polar has no axis clipping, so an unbounded domain cannot be sampled.
			if (functionType==FunctionDataModel.polar)
			{
				//assume no grids for these functions
				if (limits.x<=Double.NEGATIVE_INFINITY || limits.y>=Double.POSITIVE_INFINITY)
				{
					System.out.println("Need to specify plotStart and plotEnd with this domain.");
					return;
				}
			}

			double tmin=limits.x;
			double tmax=limits.y;

			if (n<=1) return;

			//compute data points

			double dt=(tmax-tmin)/(n-1);
			PlotPoint pt=new PlotPoint();
			PlotPoint ptold=new PlotPoint();
			// pts[0] and pts[1] alias ptold and pt, so processAsymptote works on the live segment.
			// pts[2] to pts[4] are scratch.
			PlotPoint pts[]=new PlotPoint[5];
			pts[0]=ptold;
			pts[1]=pt;
			pts[2]=new PlotPoint();
			pts[3]=new PlotPoint();
			pts[4]=new PlotPoint();

			// t[0] is the parameter of the last good point and t[1] that of the current one.
			double t[]=new double[2];

			g.getColor();
			boolean lastPointOK=false;
			g.setColor(getColor());
			for (int i=0;i<n;i++)
			{
				t[1]=tmin+i*dt;
				int err=getDataValue(myData,t[1],pt);
				if (lastPointOK==true && err==ok)
				{
					//check for asymptote
					if (!checkAsymptote || !processAsymptote(myData,g,t,pts,dt))
						drawLine(g,ptold,pt);

				}
				lastPointOK=false;
				switch(err)
				{
					case ok:
						lastPointOK=true;
						ptold.setLocation(pt);
						// t[0] advances only on success, so it always matches ptold.
						t[0]=t[1];
						break;
					default:
						break;
				}
			}
		}
	/**
	* Get the first number of the function interval we want to plot.
	* This is only valid if {@link #setUseDefaultLimits} is <CODE>false</CODE>.
	*/
	public double getPlotStart()
	{
		return plotStart;
	}
	/**
	* Set the first number of the function interval we want to plot.
	* This is only valid if {@link #setUseDefaultLimits} is <CODE>false</CODE>.
	*/
	public void setPlotStart(double plotStart)
	{
		if (plotStart!=this.plotStart)
		{
			this.plotStart = plotStart;
			repaintGraph();
		}
	}
	/**
	* Set the last value of the function interval we want to plot.
	* This is only valid if {@link #setUseDefaultLimits} is <CODE>false</CODE>.
	*/
	public void setPlotEnd(double newPlotEnd)
	{
		if (plotEnd!=newPlotEnd)
		{
			plotEnd = newPlotEnd;
			repaintGraph();
		}
	}
	/**
	* Get the last value of the function interval we want to plot.
	* This is only valid if {@link #setUseDefaultLimits} is <CODE>false</CODE>.
	*/
	public double getPlotEnd()
	{
		return plotEnd;
	}
	/**
	* Indicate if we want to use the default limits or to use User
	* Input.
	*/
	public void setUseDefaultLimits(boolean newUseDefaultLimits)
	{
		if (newUseDefaultLimits!=useDefaultLimits)
		{
			useDefaultLimits = newUseDefaultLimits;
			repaintGraph();
		}
	}
	/**
	* Return if we are using default limits or to use User
	* Input.
	*/
	public boolean isUseDefaultLimits()
	{
		return useDefaultLimits;
	}
	public void setUseDefaultPoints(boolean newUseDefaultPoints)
	{
		if (useDefaultPoints!=newUseDefaultPoints)
		{
			useDefaultPoints = newUseDefaultPoints;
			repaintGraph();
		}
	}
	/**
	* <CODE>true</CODE> if using default number of points
	* else <CODE>false</CODE>.
	*/
	public boolean isUseDefaultPoints()
	{
		return useDefaultPoints;
	}
	public void setNumberPoints(int newNumberPoints)
	{
		if (numberPoints!=newNumberPoints)
		{
			numberPoints = newNumberPoints;
			repaintGraph();
		}
	}
	/**
	* To be valid, {@link #setUseDefaultPoints} must be <CODE>false</CODE>.
	* Get the number of points to calculate and plot.
	*/
	public int getNumberPoints()
	{
		return numberPoints;
	}
	/**
	* Sets the type of function.
	*/
	public void setFunctionType(int functionType)
	{
		if (functionType!=this.functionType)
		{
			this.functionType = functionType;
			repaintGraph();
		}
	}
	/**
	* Gets the type of function.
	*/
	public int getFunctionType()
	{
		return functionType;
	}
	/**
	* Sets the data used to draw a function on a graph.
	*/
	public void setData(FunctionDataModel newData)
	{
		// Unlike the other setters, this one repaints even when the value is unchanged.
		data = newData;
		repaintGraph();
	}
	/**
	* Gets the data used to draw a function on a graph.
	*/
	public FunctionDataModel getData()
	{
		return data;
	}
	/**
	* Generate a default FunctionDataModel if we have none.
	*/
	private FunctionDataModel generateSampleData()
	{
		if (showDesignTimeSample && Beans.isDesignTime())
			return new SampleData();
		else
			return null;
	}
	/**
	* Very simple data model used for the default.
	*/
	class SampleData extends FunctionData
	{
		public void getDomain(int functionType, PlotPoint limits, IPFunctionPlot plot)
		{
			if (functionType==polar)
			{
				limits.x=0;
				// Two full turns, from 0 to 4π.
				limits.y=Math.PI*4;
			}
		}
		public int getDataValue(int functionType, double input,PlotPoint value, IPFunctionPlot plot)
		{
			if (functionType==polar)
			{
				value.x=a*Math.cos(input)*Math.sin(.5*input)+x0;
				value.y=b*(Math.sin(.5*input)+Math.cos(input))+y0;
				return ok;
			}
			else if (functionType==y_of_x)
			{
				// Two full cosine periods across the x axis range.
				value.y=a*Math.cos(4*Math.PI*input/xRange)+y0;
				return ok;
			}
			else if (functionType==x_of_y)
			{
				value.x=b*Math.sin(4*Math.PI*input/yRange)+x0;
				return ok;
			}
			// Any other type returns a non-ok code.
			return 2;
		}
		double a,b;
		double x0,y0,xRange,yRange;

		SampleData()
		{
			IPGraph2d graph=getGraph();
			double xmin=graph.getXAxis().getWorldMin();
			double xmax=graph.getXAxis().getWorldMax();
			double ymin=graph.getYAxis().getWorldMin();
			double ymax=graph.getYAxis().getWorldMax();
			// The amplitude is a random 10% to 90% of half the smaller axis span.
			a=(.1+.8*(Math.random()))*Math.min(xmax-xmin,ymax-ymin)/2;
			b=(.1+.8*(Math.random()))*Math.min(xmax-xmin,ymax-ymin)/2;
			x0=(xmin+xmax)/2;
			y0=(ymin+ymax)/2;
			xRange=(xmax-xmin);
			yRange=(ymax-ymin);
		}
	}
	/**
	* Set if to show a default plot.  Only works during Design time.
	*/
	public void setShowDesignTimeSample(boolean newShowDesignTimeSample)
	{
		if (showDesignTimeSample != newShowDesignTimeSample)
		{
			showDesignTimeSample = newShowDesignTimeSample;
			repaintGraph();
		}
	}
	/**
	* Return true if showing a default plot.  Only works during Design time.
	*/
	public boolean isShowDesignTimeSample()
	{
		return showDesignTimeSample;
	}

	/**
	* Constrain a PlotPoint to lie on the plot.
	* @param pt the point to constrain.
	* @param blob the 2D graphical object we are moving.
	* @return true if we were successful.
	*/
	public boolean constrainPoint(PlotPoint pt, Blob blob)
		{
			PlotPoint limits=new PlotPoint(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

			if (data!=null)
			{
				if (!Double.isNaN(pt.x))
				{
					// Tries y=f(pt.x) first, then x=f(pt.y), then polar with pt.x as the
					// parameter. A NaN coordinate skips that attempt.
					int functionType=y_of_x;
					data.getDomain(functionType, limits,this);
					// Clamp to the model domain first, then to the user limits, then snap.
					if (pt.x<limits.x) pt.x=limits.x;
					else if (pt.x>limits.y) pt.x=limits.y;

					if (!isUseDefaultLimits())
					{
						if (pt.x<plotStart)
							pt.x=plotStart;
						if (pt.x>plotEnd)
							pt.x=plotEnd;
					}
					pt.x=blob.snapPos(pt.x);
					PlotPoint ptTemp=new PlotPoint(pt);
					int err=data.getDataValue(functionType,pt.x,ptTemp,this);
					if (err==ok)
					{
						pt.setLocation(ptTemp);
						return true;
					}
				}

				if (!Double.isNaN(pt.y))
				{
					int functionType=x_of_y;
					data.getDomain(functionType, limits,this);
					if (pt.y<limits.x) pt.y=limits.x;
					else if (pt.y>limits.y) pt.y=limits.y;

					if (!isUseDefaultLimits())
					{
						if (pt.y<plotStart)
							pt.y=plotStart;
						if (pt.y>plotEnd)
							pt.y=plotEnd;
					}
					pt.y=blob.snapPos(pt.y);
					PlotPoint ptTemp=new PlotPoint(pt);
					int err=data.getDataValue(functionType,pt.y,ptTemp,this);
					if (err==ok)
					{
						pt.setLocation(ptTemp);
						return true;
					}
				}

				// This is reached only if both attempts above failed. pt keeps any clamping and
				// snapping they applied.
				if (!Double.isNaN(pt.y) && !Double.isNaN(pt.x))
				{
					int functionType=polar;

					PlotPoint ptTemp=new PlotPoint(pt);
					int err=data.getDataValue(functionType,pt.x,ptTemp,this);
					if (err==ok)
					{
						pt.setLocation(ptTemp);
						return true;
					}
				}
			}
			return false;
		}
	/**
	* Set to <CODE>true</CODE> if you want to determine if the plot
	* has an asymptote between data points based on the number of points
	* that are being plotted.
	*/
	public void setCheckAsymptote(boolean newCheckAsymptote)
	{
		if (newCheckAsymptote != checkAsymptote)
		{
			checkAsymptote = newCheckAsymptote;
			repaintGraph();
		}
	}
	/**
	* Returns <CODE>true</CODE> if checking for asymptotes.
	*/
	public boolean isCheckAsymptote()
	{
		return checkAsymptote;
	}
}
