/*
 * Mirrors java.util.function.Predicate as an interface with one abstract test method. Static
 * factories build predicates, and the default methods combine them by wrapping calls to test in
 * new lambdas.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import androidx.core.content.SelectorPredicate;
import androidx.core.content.ValueSelectorPredicate;

import java.util.Objects;

@SuppressLint("UnknownNullness")
public interface Predicate<T> {
    static boolean areEqual(Object value, Object other) {
        return value.equals(other);
    }

    static boolean isNull(Object value) {
        return Objects.isNull(value);
    }

    @SuppressLint("MissingNullability")
    static <T> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object targetRef) {
        // A null target gets a SelectorPredicate and a non-null one gets a ValueSelectorPredicate
        // holding the target; both are passed the int 1.
        return targetRef == null ? new SelectorPredicate(1) : new ValueSelectorPredicate(targetRef, 1);
    }

    @SuppressLint("MissingNullability")
    static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return (Predicate<T>) predicate.negate();
    }

    @SuppressLint("MissingNullability")
    default Predicate<T> and(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Short-circuits, so when this test returns false the other predicate is never called and
        // its side effects are skipped; or() likewise skips it after a true result.
        return t -> test(t) && predicate.test(t);
    }

    @SuppressLint("MissingNullability")
    default Predicate<T> negate() {
        return t -> !test(t);
    }

    @SuppressLint("MissingNullability")
    default Predicate<T> or(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return t -> test(t) || predicate.test(t);
    }

    boolean test(T t);
}
