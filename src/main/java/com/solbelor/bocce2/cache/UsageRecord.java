/*
 * Plain holder for one row of the usage table; paramString defaults to empty.
 */
package com.solbelor.bocce2.cache;

public final class UsageRecord
{
  public long dateTime;
  public long id;
  public String paramString = "";
  public int recordType;
}
