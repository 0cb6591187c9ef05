package app.content;

import e7.t_2;

import g7.d_2;

import ads.WidgetBaseTemplate;

import model.WidgetConfig;

/**
 * Data access for widget settings. The read returns a WidgetBaseTemplate, while the upsert takes a
 * WidgetConfig.
 */
public abstract class SettingsDao {
   public abstract Object getConfig(d_2<? super WidgetBaseTemplate> continuation);

   public abstract Object upsertConfig(WidgetConfig widgetConfig, d_2<? super t_2> continuation);
}
