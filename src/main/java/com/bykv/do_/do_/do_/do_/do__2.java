/*
 * Collects a success flag, code, message and value set through chained setters, then copies them
 * into an immutable Result. Each setter returns the same builder, so calls can come in any order
 * or repeat, and the last call wins.
 */
package com.bykv.do_.do_.do_.do_;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class do__2 {

    private boolean ʻ = false;
    /**
     * The code stays -1 and success stays false unless their setters are called.
     */
    private int ʼ = -1;
    private String ʽ = null;
    private ValueSet ʾ = null;

    public static final do__2 ʻ() {
        return new do__2();
    }

    private do__2() {
    }

    public do__2 ʻ(boolean success) {
        this.ʻ = success;
        return this;
    }

    public do__2 ʻ(int code) {
        this.ʼ = code;
        return this;
    }

    /**
     * A bare null argument will not compile, since both the String and ValueSet overloads accept
     * it, so cast it to choose one.
     */
    public do__2 ʻ(String message) {
        this.ʽ = message;
        return this;
    }

    public do__2 ʻ(ValueSet values) {
        this.ʾ = values;
        return this;
    }

    /**
     * A null value set is replaced by whatever if__2.ʻ().ʼ() returns at build time. The builder
     * keeps its state, so it can build again.
     */
    public Result ʼ() {
        return new do__3(this.ʻ, this.ʼ, this.ʽ, this.ʾ == null ? if__2.ʻ().ʼ() : this.ʾ);
    }

    private static final class do__3 implements Result {

        private final boolean ʻ;
        private final int ʼ;
        private final String ʽ;
        private final ValueSet ʾ;

        private do__3(boolean success, int code, String message, ValueSet values) {
            this.ʻ = success;
            this.ʼ = code;
            this.ʽ = message;
            this.ʾ = values;
        }

        @Override
        public boolean isSuccess() {
            return ʻ;
        }

        @Override
        public int code() {
            return ʼ;
        }

        @Override
        public String message() {
            return ʽ;
        }

        @Override
        public ValueSet values() {
            return ʾ;
        }
    }
}
