package app.content;

import model.BaseTemplate;

import e7.t_2;

import g7.d_2;

/**
 * Data access for the single stored base template; both methods are suspending and return their
 * result through the continuation.
 */
public abstract class BaseTemplateDao {
    public abstract Object getBaseTemplate(d_2<? super BaseTemplate> continuation);

    public abstract Object insertBaseTemplate(BaseTemplate baseTemplate, d_2<? super t_2> continuation);
}
