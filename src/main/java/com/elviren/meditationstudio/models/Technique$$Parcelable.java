/*
 * Converts a Technique into Parcel data and back for Parceler. After the identity key, the name
 * string is the only field. A technique reached twice within one parcel is written once and read
 * back as one shared instance, tracked by the IdentityCollection.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Technique, in the form of Collection$$Parcelable: write and read handle the
 * fields in the same order.
 */
public class Technique$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Technique> {

  /**
   * The technique that writeToParcel writes and getParcel returns.
   */
  private com.elviren.meditationstudio.models.Technique technique$$0;

  public Technique$$Parcelable(com.elviren.meditationstudio.models.Technique technique$$0) {
    this.technique$$0 = technique$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write begins a new IdentityCollection.
    write(technique$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Technique technique$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(technique$$1);
    // A key other than -1 marks a technique already written in this parcel, so the key alone is
    // emitted.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new key goes first, then the name. read relies on that order.
      parcel$$1.writeInt(identityMap$$0.put(technique$$1));
      parcel$$1.writeString(technique$$1.name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Technique getParcel() {
    return technique$$0;
  }

  public static com.elviren.meditationstudio.models.Technique read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    // The first int tells a back-reference from a new object.
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key belongs to an unfinished read; that case stops with
      // ParcelerRuntimeException.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Technique) identityMap$$1.get(identity$$1);
    } else {
      // The empty technique is stored under a reserved key before its name is read.
      int key$$1 = identityMap$$1.reserve();
      com.elviren.meditationstudio.models.Technique technique$$2 = new com.elviren.meditationstudio.models.Technique();
      identityMap$$1.put(key$$1, technique$$2);
      technique$$2.name = parcel$$2.readString();
      // Registers the finished technique under the key read from the parcel, so back-references to
      // that key resolve to it.
      identityMap$$1.put(identity$$1, technique$$2);
      return technique$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Technique$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Technique$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Technique$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Every unparcel starts a new IdentityCollection.
      return new com.elviren.meditationstudio.models.Technique$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Technique$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Technique$$Parcelable[size];
    }
  };
}
