/*
 * Records a cross-hair line's pixel endpoints and whether it is drawn, so it can be XOR-erased.
 */
package norbezo.graph2d;

class BlobLine
{
	boolean drawn = false;
	java.awt.Point pt1 = new java.awt.Point();
	java.awt.Point pt2 = new java.awt.Point();

	public BlobLine()
	{
	}
}
