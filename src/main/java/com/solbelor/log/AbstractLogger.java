/*
 * Gives loggers a shared text format of the form "[SimpleName]:" followed by the arguments. log
 * passes its arguments unchanged to each subclass's write.
 */
package com.solbelor.log;

public abstract class AbstractLogger implements Logger {

	@Override
	public final void log(Class cls, Object... objs) {
		write(cls, objs);
	}

	private static String getTag(Class cls) {
		return "[" + cls.getSimpleName() + "]:";
	}

	/**
	 * One argument is appended with no separator; otherwise each argument gets a trailing space.
	 * For example, (Foo.class, "a", 1) gives "[Foo]:a 1 ", and no arguments give "[Foo]:".
	 */
	public static String format(Class cls, Object... objs) {

		if (1 == objs.length) {
			return getTag(cls) + objs[0];
		}

		StringBuilder sb = new StringBuilder();
		sb.append(getTag(cls));

		for (Object o : objs) {
			sb.append(o);
			sb.append(' ');
		}

		return sb.toString();
	}

	protected abstract void write(Class cls, Object... objs); // output
}
