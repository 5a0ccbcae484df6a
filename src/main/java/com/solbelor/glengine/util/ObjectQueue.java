/*
 * FIFO queue that remembers each dequeued object so reset can append them back in the order taken;
 * dequeue returns null when empty and records nothing.
 */
package com.solbelor.glengine.util;

import java.util.LinkedList;

public final class ObjectQueue
{
	private LinkedList queue;
	private LinkedList taken;

	public ObjectQueue()
	{
		queue = new LinkedList();
		taken = new LinkedList();
	}

	public final void enqueue(Object obj)
	{
		queue.add(obj);
	}

	public final boolean isEmpty()
	{
		return queue.size() == 0;
	}

	public final Object dequeue()
	{
		if (queue.size() == 0)
		{
			return null;
		}

		Object obj = queue.remove(0);
		taken.add(obj);
		return obj;
	}

	// puts all dequeued objects back into the queue
	public final void reset()
	{
		while (taken.size() != 0)
		{
			queue.add(taken.remove(0));
		}
	}
}
