/*
 * Converts a Theme into Parcel data and back for Parceler. write emits an identity key followed by
 * unique_id, name and color, and read takes those three strings in the same order. An object
 * reached twice in one parcel is written once and returns as one instance, through a shared
 * IdentityCollection. Reordering the strings on only one side would swap field values without any
 * error.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Theme, in the form of Collection$$Parcelable: write and read handle the
 * fields in the same order.
 */
public class Theme$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Theme> {

  /**
   * The theme that writeToParcel writes and getParcel returns.
   */
  private com.elviren.meditationstudio.models.Theme theme$$0;

  public Theme$$Parcelable(com.elviren.meditationstudio.models.Theme theme$$0) {
    this.theme$$0 = theme$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts a fresh IdentityCollection, so keys begin again per parcel.
    write(theme$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Theme theme$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(theme$$1);
    // A key other than -1 means this theme is already in the parcel, so only the key is written.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new key precedes the three strings, which lets read tell a new theme from a
      // back-reference.
      parcel$$1.writeInt(identityMap$$0.put(theme$$1));
      parcel$$1.writeString(theme$$1.unique_id);
      parcel$$1.writeString(theme$$1.name);
      parcel$$1.writeString(theme$$1.color);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Theme getParcel() {
    return theme$$0;
  }

  public static com.elviren.meditationstudio.models.Theme read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key belongs to a read in progress; that case is reported as an instance loop.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Theme) identityMap$$1.get(identity$$1);
    } else {
      // Reserves a key and stores the empty theme before any string is read.
      int key$$1 = identityMap$$1.reserve();
      com.elviren.meditationstudio.models.Theme theme$$2 = new com.elviren.meditationstudio.models.Theme();
      identityMap$$1.put(key$$1, theme$$2);
      theme$$2.unique_id = parcel$$2.readString();
      theme$$2.name = parcel$$2.readString();
      theme$$2.color = parcel$$2.readString();
      // Registers the finished theme under the key found in the parcel, so back-references to that
      // key resolve to it.
      identityMap$$1.put(identity$$1, theme$$2);
      return theme$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Theme$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Theme$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Theme$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new IdentityCollection per unparcel.
      return new com.elviren.meditationstudio.models.Theme$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Theme$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Theme$$Parcelable[size];
    }
  };
}
