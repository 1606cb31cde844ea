// Stand-in for the outside library class com.objectspace.jgl.Pair, which no registry serves:
// a pair of objects, with only the members this project uses.
package com.objectspace.jgl;

public class Pair
{
  public Object first;
  public Object second;

  public Pair(Object first, Object second)
  {
    this.first = first;
    this.second = second;
  }
}
