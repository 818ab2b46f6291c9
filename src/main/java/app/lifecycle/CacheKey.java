/*
 * Immutable key built from an Api, its ApiOptions and a label, with its hash computed once in the
 * constructor. Equal keys always share a hash because both equals and hash use the same three
 * fields.
 */
package app.lifecycle;

import com.google.android.gms.common.api.Api;

import java.util.Objects;

public final class CacheKey {
  public final Api firstKey;
  public final Api.ApiOptions secondKey;
  public final String label;
  public final int hash;

  public CacheKey(Api firstKey, Api.ApiOptions secondKey, String label) {
    this.firstKey = firstKey;
    this.secondKey = secondKey;
    this.label = label;
    // The trailing null adds the same fourth element to every key, so it never separates two keys.
    hash = Objects.hash(firstKey, secondKey, label, null);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null) {
      // Identity short-circuits before the field comparisons.
      if (obj == this) {
        return true;
      }

      if (obj instanceof CacheKey) {
        CacheKey other = (CacheKey) obj;
        return Objects.equals(this.firstKey, other.firstKey) &&
          secondKey.equals(other.secondKey) &&
          Objects.equals(this.label, other.label);
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
