package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Класс выбранного города.
 */
data class City(
        /** ID города.  */
        @SerializedName("id") var id: Long,
        /** Название города.  */
        @SerializedName("city_name") var cityName: String,
        /** Текстовый ID.  */
        @SerializedName("text_id") val textId: String,
        /** Широта.  */
        @SerializedName("latitude") val lat: Double?,
        /** Долгота.  */
        @SerializedName("longitude") val lon: Double?,
        /** ID родительского города.  */
        @SerializedName("parent_id") val parentId: Long?,
        /** Телефон для заказа.  */
        @SerializedName("phone") var phone: String?,
        /** Доступен ли обратный звонок.  */
        @SerializedName("is_call_back") val isCallBack: Boolean,
        /** Настроен ли для города сервис доставки.  */
        @SerializedName("is_delivery") val isDelivery: Boolean,
        /** Купюры, с которых возможна сдача.  */
        @SerializedName("banknotes") var banknotes: List<Int>?,
        /** Регион.  */
        @SerializedName("region") var region: String?,
        /** Скрывать ли дочерние города.  */
        @SerializedName("hide_childs") val hideChildren: Boolean,
        /** Адрес почтового шлюза.  */
        @SerializedName("emailgate") val emailGate: String?,
        /** ID страны присутствия.  */
        @SerializedName("country_id") val countryId: Long,
        /** Есть ли в городе промокод, который покажем в меню.  */
        @SerializedName("has_promocodes") var hasPromocodes: Boolean,
        /** Оплата только наличными  */
        @SerializedName("only_cash") val onlyCash: Boolean,
        /** Есть ли самовывоз.  */
        @SerializedName("is_pickup") val isPickup: Boolean,
        /** Время доставки в данном городе.  */
        @SerializedName("delivery_time") var deliveryTime: Int?,
        /** Выбран ли город.  */
        var isSelected: Boolean = false,
        /** Определяет, принимаем ли мы телефонные заказы в данном городе круглосуточно. */
        var is24HourCall: Boolean = false,
        /** Время начала приема заказов по телефону.  */
        var callTimeFrom: String? = null,
        /** Время окончания приема заказов по телефону.  */
        var callTimeTo: String? = null,
        /** Минимальный размер корзины для доставки.  */
        var minDeliveryCart: Float = 0f,
        /** Доступен ли минимальный размер корзины для доставки.  */
        var isMinDeliveryCartAvailable: Boolean = false
) : Comparable<City>, Parcelable {

  /**
   * Sets id to 0 and leaves all optional fields null. Call-back, delivery, promo codes and
   * cash-only are set true, and pickup is false.
   */
  constructor(cityName: String, textId: String, countryId: Long)
          : this(0, cityName, textId, null, null, null, null, true, true,
          null, null, false, null, countryId, true, true,
          false, null, false, false,
          null, null, 0f, false)

  /**
   * Ordering uses only cityName, so two different cities with the same name compare as equal, even
   * though equals checks every field.
   */
  override fun compareTo(other: City): Int {
    return cityName.compareTo(other.cityName)
  }

  /** Обрабатываем время звонка, если поступило. */
  fun processCallTime(cityInfo: CityInfo) {
    is24HourCall = cityInfo.is24HourCall()
    // If either bound is missing or empty, both are replaced by the 10:00–23:00 defaults, so a
    // half-specified range is never kept. is24HourCall is copied either way.
    if (TextUtils.isEmpty(cityInfo.callTimeFrom) || TextUtils.isEmpty(cityInfo.callTimeTo)) {
      // Если не пришли ограничения, устанавливаем базовые.
      callTimeFrom = DEFAULT_CALL_TIME_FROM
      callTimeTo = DEFAULT_CALL_TIME_TO
    } else {
      callTimeFrom = cityInfo.callTimeFrom
      callTimeTo = cityInfo.callTimeTo
    }
  }

  /** Проверяет, Мурманск ли это? */
  fun isMafiaMurmansk(): Boolean = id == MURMANSK_ID_MAFIA

  companion object {
    private const val LOG_TAG = "City"

    /** Id Мафии в Питере.  */
    const val SPB_ID_MAFIA = 4L

    /** Id Мафии в Мурманске.  */
    const val MURMANSK_ID_MAFIA = 166L

    /** Телефон в Питере по умолчанию.  */
    const val DEFAULT_SPB_PHONE = "(000)1234567"

    const val INITIAL_PARENT = true
    const private val DEFAULT_CALL_TIME_FROM = "10:00"
    const private val DEFAULT_CALL_TIME_TO = "23:00"

    /**
     * These values feed the three-argument constructor for City.default, so the default city has
     * id 0, not SPB_ID_MAFIA.
     */
    const private val DEFAULT_CITY_NAME = "Санкт-Петербург"
    const private val DEFAULT_TEXT_ID = "spb"
    const private val DEFAULT_COUNTRY_ID = 7L

    /** Город по умолчанию.  */
    val default: City = City(DEFAULT_CITY_NAME, DEFAULT_TEXT_ID, DEFAULT_COUNTRY_ID)

    /**
     * Проверяет на совпадение текстовых данных и получает из списка нужный экземпляр.
     *
     * @param cities   Массив, из которого будем брать.
     * @param cityName Имя города для поиска.
     * @param textId   Его текстовый id, используемый для ссылки.
     * @return Найденный город, либо первый из массива, если не совпал.
     */
    fun matchCity(cities: List<City>, cityName: String, textId: String): City {
      // A city matches only if both the name and the text id are equal. With no match the first
      // element is returned, so an empty list throws IndexOutOfBoundsException.
      for (city in cities) {
        if (TextUtils.equals(city.cityName, cityName) && TextUtils.equals(city.textId, textId)) {
          return city
        }
      }
      // Если не нашли, возвращаем первый из массива;
      return cities[0]
    }

    /**
     * Reads mirror writeToParcel field by field. cityName and textId are asserted non-null because
     * the writer takes them from non-null properties.
     */
    @JvmField val CREATOR: Parcelable.Creator<City> = object : Parcelable.Creator<City> {
      override fun createFromParcel(source: Parcel) = City(
              source.readLong(),
              source.readString()!!,
              source.readString()!!,
              if (source.readInt() == 0) null else source.readDouble(),
              if (source.readInt() == 0) null else source.readDouble(),
              if (source.readInt() == 0) null else source.readLong(),
              source.readString(),
              source.readInt() != 0,
              source.readInt() != 0,
              if (source.readInt() == 0) null else ArrayList<Int>()
                      .apply { repeat(source.readInt()) { this.add(source.readInt()) } },
              source.readString(),
              source.readInt() != 0,
              source.readString(),
              source.readLong(),
              source.readInt() != 0,
              source.readInt() != 0,
              source.readInt() != 0,
              if (source.readInt() == 0) null else source.readInt(),
              source.readInt() != 0,
              source.readInt() != 0,
              source.readString(),
              source.readString(),
              source.readFloat(),
              source.readInt() != 0
      )

      // Slots start as null, as the Parcelable.Creator contract expects from newArray.
      override fun newArray(size: Int): Array<City?> = arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  /**
   * Field order here must match createFromParcel exactly. Adding, removing or reordering a field
   * on only one side shifts every later read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeLong(id)
    writeString(cityName)
    writeString(textId)
    // Each nullable value is written as a 0/1 presence flag, followed by the value only when the
    // flag is 1. The reader checks the same flag.
    if (lat == null) writeInt(0) else with(this) {
      writeInt(1)
      writeDouble(lat)
    }
    if (lon == null) writeInt(0) else with(dest) {
      writeInt(1)
      writeDouble(lon)
    }
    if (parentId == null) writeInt(0) else with(dest) {
      writeInt(1)
      writeLong(parentId)
    }
    writeString(phone)
    writeInt(if (isCallBack) 1 else 0)
    writeInt(if (isDelivery) 1 else 0)
    if (banknotes == null) {
      writeInt(0)
    } else with(this) {
      writeInt(1)
      // Banknotes are written as a flag, then the count, then each value. An empty list writes
      // flag 1 and count 0, so it reads back as empty rather than null.
      writeInt(banknotes!!.size)
      banknotes!!.forEach { writeInt(it) }
    }
    writeString(region)
    writeInt(if (hideChildren) 1 else 0)
    writeString(emailGate)
    writeLong(countryId)
    writeInt(if (hasPromocodes) 1 else 0)
    writeInt(if (onlyCash) 1 else 0)
    writeInt(if (isPickup) 1 else 0)
    if (deliveryTime == null) writeInt(0) else with(dest) {
      writeInt(1)
      // deliveryTime is a var, so the compiler does not smart-cast it after the null check above.
      writeInt(deliveryTime!!)
    }
    writeInt(if (isSelected) 1 else 0)
    writeInt(if (is24HourCall) 1 else 0)
    writeString(callTimeFrom)
    writeString(callTimeTo)
    writeFloat(minDeliveryCart)
    writeInt(if (isMinDeliveryCartAvailable) 1 else 0)
  }
}
