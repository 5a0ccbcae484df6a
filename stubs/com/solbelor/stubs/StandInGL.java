/*
 * Answers every GL10 call through one proxy handler and draws nothing; glGetString returns null
 * here, unlike a real GL context, and a negative glGenTextures count raises no GL_INVALID_VALUE.
 */
package com.solbelor.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL device, which the host (Robolectric) does not have. glGenTextures hands out
 * new texture names, one after another from 1; every other call does nothing and answers 0,
 * false or null. It counts the calls by name, so a run can see what the renderer asked for.
 */
public final class StandInGL implements InvocationHandler {

    private int nextTextureName = 1;

    public final Map<String, Integer> calls = new HashMap<String, Integer>();

    private StandInGL() {
    }

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] {GL10.class}, new StandInGL());
    }

    public static StandInGL of(GL10 gl) {
        return (StandInGL) Proxy.getInvocationHandler(gl);
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Integer made = calls.get(name);
        calls.put(name, made == null ? 1 : made + 1);
        if (name.equals("glGenTextures")) {
            int count = (Integer) args[0];
            for (int i = 0; i < count; i++) {
                if (args[1] instanceof IntBuffer) {
                    IntBuffer names = (IntBuffer) args[1];
                    names.put(names.position() + i, nextTextureName++);
                } else {
                    ((int[]) args[1])[(Integer) args[2] + i] = nextTextureName++;
                }
            }
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("toString")) {
            return "StandInGL";
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }
}
