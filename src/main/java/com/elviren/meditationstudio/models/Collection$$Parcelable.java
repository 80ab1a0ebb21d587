/*
 * Serialises a Collection into a Parcel and rebuilds it, with an IdentityCollection tracking
 * instances already handled in the current pass so that a repeated or cyclic reference is written
 * once and later stored as its key. write and read walk the fields in the same fixed order, and
 * nested Meditation lists go through Meditation$$Parcelable using the same identity map. CREATOR
 * starts each top-level read with a fresh map, and writeToParcel does the same for each write.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Collection$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Collection> {

  private com.elviren.meditationstudio.models.Collection collection$$0;

  public Collection$$Parcelable(com.elviren.meditationstudio.models.Collection collection$$0) {
    this.collection$$0 = collection$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(collection$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Collection collection$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written in this pass; otherwise only its key is
    // written, and read resolves it to the shared object.
    int identity$$0 = identityMap$$0.getKey(collection$$1);
    if (identity$$0 != -1) {
       parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns a new key, which is written ahead of the fields so the reader can register the
      // instance under the same key.
      parcel$$1.writeInt(identityMap$$0.put(collection$$1));
      // A count of -1 marks a null list, so read can tell it apart from an empty list written as
      // 0.
      if (collection$$1.related_meditations == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(collection$$1.related_meditations.size());
        for (com.elviren.meditationstudio.models.Meditation meditation$$1 : collection$$1.related_meditations) {
          com.elviren.meditationstudio.models.Meditation$$Parcelable.write(meditation$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // Field order here must match the assignments in read exactly, since the parcel carries no
      // field names.
      parcel$$1.writeString(collection$$1.header_image_asset_name);
      parcel$$1.writeString(collection$$1.unique_id);
      parcel$$1.writeString(collection$$1.intro_audio_asset_name);
      if (collection$$1.meditations == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(collection$$1.meditations.size());
        for (com.elviren.meditationstudio.models.Meditation meditation$$2 : collection$$1.meditations) {
          com.elviren.meditationstudio.models.Meditation$$Parcelable.write(meditation$$2, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(collection$$1.description);
      parcel$$1.writeString(collection$$1.intro_file_path);
      parcel$$1.writeString(collection$$1.description_short);
      parcel$$1.writeString(collection$$1.teacher);
      parcel$$1.writeString(collection$$1.name);
      parcel$$1.writeString(collection$$1.image_asset_name);
      parcel$$1.writeString(collection$$1.theme);
      parcel$$1.writeString(collection$$1.name_short);
      parcel$$1.writeInt(collection$$1.sort_order);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Collection getParcel() {
    return collection$$0;
  }

  /**
   * Reads the key first. If the key is known and still reserved, the object is mid-construction
   * and a loop is reported; if it is known and complete, the existing instance is returned;
   * otherwise a new Collection is built from the following fields.
   */
  public static com.elviren.meditationstudio.models.Collection read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Collection) identityMap$$1.get(identity$$1);
    } else {
      int key$$1 = identityMap$$1.reserve();
      // The empty instance is registered before any nested Meditation is read, so a back-reference
      // to this Collection inside them resolves to it instead of recursing.
      com.elviren.meditationstudio.models.Collection collection$$2 = new com.elviren.meditationstudio.models.Collection();
      identityMap$$1.put(key$$1, collection$$2);
      int int$$1 = parcel$$2.readInt();
      java.util.List<com.elviren.meditationstudio.models.Meditation> list$$1;
      // A negative count is the null-list marker written by write.
      if (int$$1 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new java.util.ArrayList<com.elviren.meditationstudio.models.Meditation>(int$$1);
        for (int i$$0 = 0; i$$0 < int$$1; i$$0++) {
          list$$1.add(com.elviren.meditationstudio.models.Meditation$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      collection$$2.related_meditations = list$$1;
      collection$$2.header_image_asset_name = parcel$$2.readString();
      collection$$2.unique_id = parcel$$2.readString();
      collection$$2.intro_audio_asset_name = parcel$$2.readString();
      int int$$2 = parcel$$2.readInt();
      java.util.List<com.elviren.meditationstudio.models.Meditation> list$$2;
      if (int$$2 < 0) {
        list$$2 = null;
      } else {
        list$$2 = new java.util.ArrayList<com.elviren.meditationstudio.models.Meditation>(int$$2);
        for (int i$$1 = 0; i$$1 < int$$2; i$$1++) {
          list$$2.add(com.elviren.meditationstudio.models.Meditation$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      collection$$2.meditations = list$$2;
      collection$$2.description = parcel$$2.readString();
      collection$$2.intro_file_path = parcel$$2.readString();
      collection$$2.description_short = parcel$$2.readString();
      collection$$2.teacher = parcel$$2.readString();
      collection$$2.name = parcel$$2.readString();
      collection$$2.image_asset_name = parcel$$2.readString();
      collection$$2.theme = parcel$$2.readString();
      collection$$2.name_short = parcel$$2.readString();
      collection$$2.sort_order = parcel$$2.readInt();
      // Registers the finished instance under the key read from the parcel, which later references
      // in the same parcel resolve through.
      identityMap$$1.put(identity$$1, collection$$2);
      return collection$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Collection$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Collection$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Collection$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A fresh IdentityCollection per top-level read keeps keys from different parcels apart.
      return new com.elviren.meditationstudio.models.Collection$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Collection$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Collection$$Parcelable[size];
    }
  };
}
